/*
 * Exercises the radial menu's games and rooms windows and the apps their tiles load. openWindow
 * opens the menu and one of its two windows, then opened and backInTheHouse poll until the loaded
 * app and the transition have settled, so later taps reach a steady screen. Two tests stand alone:
 * one times a Transition, one runs the paint room's save-and-share step. Host and PvP calls are
 * checked through Mockito mocks.
 */
package com.briladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.briladex.chicken2.Menu;
import com.briladex.handlers.AppHandler;
import com.briladex.interfaces.PvPCommunicator;
import com.briladex.interfaces.TransitionListener;
import com.briladex.names.AppStrings;
import com.briladex.utils.Transition;

import org.junit.Test;

public class MenuTest extends GameTest {

	/**
	 * games picks the window button: (439, 340) for games, (397, 420) for rooms. The 70 frames let
	 * the menu open and the 40 let the window slide in before the check.
	 */
	void openWindow(boolean games) {
		frame();
		tap(416, 84); // menu
		frames(70);
		tap(games ? 439 : 397, games ? 340 : 420);
		frames(40);
		assertTrue(g.menu.appWindowOpen);
	}

	/**
	 * Polls until the loader has made app current, its assets are no longer loading and the
	 * transition has ended.
	 */
	void opened(AppHandler app) throws InterruptedException {
		until(() -> g.app == app && !app.loadingAssets && !g.appTransition.active(), 300);
	}

	void backInTheHouse() throws InterruptedException {
		until(() -> g.app == null && !g.appTransition.active(), 300);
	}

	@Test
	public void aGameTileOpensItsScreenAndItsExitReturnsToTheHouse() throws Exception {
		main.pvp = mock(PvPCommunicator.class);
		openWindow(true);
		int textures = Texture.getNumManagedTextures();
		tap(180, 425); // sixth tile: Dance
		verify(main.pvp).unlockAchievement("CgkInaS23LoBEAIQCA");
		verify(host).sendAnalyticsData("Games Played", "Dance");
		opened(g.appLoader.dance);
		tap(432, 660); // exit
		backInTheHouse();
		assertTrue(main.portrait);
		verify(host, times(1)).showBanners(true);
		assertEquals(textures, Texture.getNumManagedTextures()); // the house's textures are loaded once again
	}

	@Test
	public void theRoomsWindowScrollsAndATileOpensThatRoom() throws Exception {
		openWindow(false);
		press(180, 520);
		// The pointer moves 95 units up while still pressed, which the window takes as a one-row
		// drag, so the same tap position afterwards hits the second row.
		input.processor.touchDragged(input.x, input.y - 95, 0); // one row up
		release();
		frame();
		tap(180, 520);
		assertSame(g.cards, g.appToLoad); // second row, second tile: roomOrder[5] is the cards room
		opened(g.cards);
		tap(180, 520); // the window's gestures stay behind: nothing else loads
		assertFalse(g.appTransition.active());
		back();
		backInTheHouse();
		assertTrue(g.menu.appWindowOpen); // the window is still open on the way back
	}

	@Test
	public void aFlingScrollsTheGamesWindowToItsEnd() throws Exception {
		openWindow(true);
		swipe(180, 300, 0, 300);
		frames(60);
		tap(180, 280); // the last row: slot 49, gameOrder[49] = 3
		assertSame(g.appLoader.boxes, g.appToLoad);
	}

	@Test
	public void everyGameAndRoomOpensAndTheBackKeyReturns() throws Exception {
		frame();
		// Slots cover every game index first and then every room index, so one loop reaches both
		// orders. Each app is opened and closed again before the next slot starts.
		for (int slot = 0; slot < Menu.gameOrder.length + Menu.roomOrder.length; slot++) {
			if (slot < Menu.gameOrder.length) g.appLoader.loadGame(slot);
			else g.appLoader.loadRoom(slot - Menu.gameOrder.length);
			AppHandler app = g.appToLoad;
			opened(app);
			back();
			backInTheHouse();
		}
	}

	@Test
	public void transitionTellsItsListenerOnceBlackThenFadesBack() {
		// A one-element array lets the anonymous listener write a result; -1 means it has not been
		// called.
		int[] done = {-1};
		Transition t = new Transition(g, new TransitionListener() {
			@Override
			public void transitionDone(int type) {
				done[0] = type;
			}
		});
		// The update steps add up to 0.4, 0.6, 1.0, 1.2 and 1.8. Type 3 arrives between 0.4 and
		// 0.6, the transition is still active at 1.2, and it is over by 1.8.
		t.setSpeed(2);
		t.setBlackoutDuration(0.5f);
		t.start(3);
		t.start(4); // ignored while it runs
		t.update(0.4f);
		assertEquals(-1, done[0]);
		t.update(0.2f);
		assertEquals(3, done[0]);
		t.update(0.4f);
		t.update(0.2f);
		assertTrue(t.active());
		t.update(0.6f);
		assertFalse(t.active());
		// reset ends a running transition at once, without further updates.
		t.start();
		t.reset();
		assertFalse(t.active());
	}

	@Test
	public void theDrawingIsSavedAndShared() {
		// Calls the paint room's granted-permission path directly, the way the launcher routes a
		// storage grant, then expects the drawing written and shared.
		g.paint.onStoragePermissionGranted();
		verify(host).share(AppStrings.share_pic_title, AppStrings.share_pic_title, AppStrings.share_pic_description, "chicken2/drawing.png");
		assertTrue(Gdx.files.external("chicken2/drawing.png").exists());
	}
}
