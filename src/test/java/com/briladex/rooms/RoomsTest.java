package com.briladex.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.math.Rectangle;
import com.briladex.GameTest;
import com.briladex.handlers.AppHandler;

import org.junit.Test;

/** The garage, Christmas and stickers rooms, each opened from the house. */
public class RoomsTest extends GameTest {

	void open(AppHandler room) throws InterruptedException {
		frame();
		g.appToLoad = room;
		g.appTransition.start(0);
		until(() -> g.app == room && !room.loadingAssets && !g.appTransition.active(), 300);
	}

	/** Taps the garage's buy button once its prompt is open, then waits for the prompt to close. */
	void buyInPrompt(Garage r) throws InterruptedException {
		until(() -> r.promptTween.getValue() == 530, 100);
		tap(396, 86);
		until(() -> r.promptTween.getValue() == 0, 100);
	}

	/** Moves the pressed finger by dx screen pixels in steps of 40, as a swipe does. */
	void swipe(int dx) {
		for (int i = 0; i < Math.abs(dx) / 40; i++) {
			input.x += Integer.signum(dx) * 40;
			input.processor.touchDragged(input.x, input.y, 0);
		}
	}

	@Test
	public void garageBuysEquipsUpgradesSavesAndPlaysHillClimb() throws Exception {
		open(g.garage);
		Garage r = g.garage;
		assertFalse(main.portrait);
		frames(30);
		assertTrue(r.smoke.getEmitters().first().getActiveCount() > 0);

		g.coins = 4999;
		tap(555, 50); // right arrow: car 1, locked
		tap(400, 50);
		until(() -> r.promptTween.getValue() == 530, 100);
		tap(396, 86); // too few coins: nothing bought, the prompt stays
		frames(40);
		assertEquals(4999, g.coins);
		assertFalse(r.carUnlocked[1]);
		assertEquals(530, r.promptTween.getValue(), 0);
		g.coins = 5000 + 3000 + 24700;
		tap(396, 86);
		until(() -> r.promptTween.getValue() == 0, 100);
		assertTrue(r.carUnlocked[1]);
		assertEquals(1, r.car);
		tap(245, 50); // left arrow: car 0, owned, equipped by the button
		tap(400, 50);
		assertEquals(0, r.car);
		tap(555, 50);
		tap(400, 50);
		assertEquals(1, r.car);

		tap(39, 210); // terrain 1
		buyInPrompt(r);
		assertTrue(r.terrainUnlocked[1]);
		assertEquals(1, r.terrain);

		tap(610, 256); // engine: eight levels in one prompt, which closes at the last
		until(() -> r.promptTween.getValue() == 530, 100);
		for (int i = 0; i < 7; i++) tap(396, 86);
		buyInPrompt(r);
		assertEquals(8, r.levelEngine);
		assertEquals(0, g.coins);
		tap(610, 256);
		frames(5);
		assertEquals(0, r.promptTween.getValue(), 0);

		g.save();
		restart();
		open(g.garage);
		Garage s = g.garage;
		assertTrue(s.carUnlocked[1] && s.terrainUnlocked[1]);
		assertEquals(1, s.car);
		assertEquals(1, s.terrain);
		assertEquals(8, s.levelEngine);

		tap(747, 50); // play
		until(() -> g.app == g.appLoader.hillClimb && !g.app.loadingAssets && !g.appTransition.active(), 300);
		assertTrue(main.portrait);
		tap(432, 660); // its exit
		until(() -> g.app == g.garage && !g.app.loadingAssets && !g.appTransition.active(), 300);
		assertFalse(main.portrait);
	}

	@Test
	public void christmasPiecesAreBoughtFallIntoPlacePokeAndAreSaved() throws Exception {
		open(g.christmas);
		Christmas r = g.christmas;
		g.coins = 50 + 75 + 10;
		tap(240, 50); // the first two decorations have one piece each
		tap(240, 50);
		assertEquals(10, g.coins);
		assertEquals(2, r.nextDecorationToUpgrade);
		tap(240, 50); // too few coins: the coin shakes, nothing is bought
		assertEquals(10, g.coins);
		assertTrue(r.tweenActive);
		assertEquals(2, r.upgradeLevel);

		Christmas.Decoration d = r.decorations.get(1);
		Christmas.Piece p = d.pieces.get(0), hidden = r.decorations.get(2).pieces.get(0);
		until(() -> r.pieceFalling == null, 300);
		assertEquals(p.origY, p.bone.getY(), 0.01f);
		assertEquals(hidden.origY + 800, hidden.bone.getY(), 0.01f);
		until(() -> d.spine.isAnimationActive("poked0") || d.spine.isAnimationActive("poked1"), 800);

		tap(432, 660); // exit saves
		until(() -> g.app == null && !g.appTransition.active(), 300);
		restart();
		open(g.christmas);
		Christmas s = g.christmas;
		assertEquals(2, s.upgradeLevel);
		assertEquals(2, s.nextDecorationToUpgrade);
		frame();
		Christmas.Piece q = s.decorations.get(1).pieces.get(0);
		assertEquals(q.origY, q.bone.getY(), 0.01f);
		assertEquals(0, s.decorations.get(2).level);
	}

	@Test
	public void aStickerFromAPackIsDraggedOntoItsSlotAndSaved() throws Exception {
		g.stats = spy(g.stats);
		open(g.stickers);
		Stickers r = g.stickers;
		assertEquals(3, r.stickersAvailable);
		tap(50, 60); // pick: the pack
		assertTrue(r.spine.isAnimationActive("idle"));
		assertEquals(2, r.stickersAvailable);
		press(160, 400);
		frame();
		swipe(60); // across the pack: it breaks, its "done" gives the sticker
		release();
		until(() -> !r.spine.active() && r.dragable.atOrigin(), 200);
		int sticker = r.stickerBeingPlaced, page = sticker / 7;
		assertTrue(sticker >= 0 && r.dragable.active());

		press(420, 40); // a drop outside its slot: it flies back
		frame();
		input.y = 20;
		frame();
		release();
		until(() -> r.dragable.atOrigin(), 100);
		assertTrue(r.dragable.active());
		assertFalse(r.stickerObtained[sticker]);

		press(240, 600); // to its page
		frame();
		swipe(-520 * page);
		release();
		until(() -> r.page == page && r.menuPos == -520 * page, 300);
		Rectangle slot = r.pageBounds[page][sticker % 7];
		press(420, 40);
		frame();
		input.x = (int) (slot.x + slot.width / 2);
		input.y = (int) (800 - slot.y - slot.height / 2);
		frame();
		release();
		frame();
		assertTrue(r.stickerObtained[sticker]);
		assertFalse(r.dragable.active());
		assertTrue(r.spinePlace.isAnimationActive(sticker % 7 == 6 ? "epic" : sticker % 7 >= 4 ? "rare" : "normal"));
		verify(g.stats).addExperience(50);

		g.save();
		restart();
		assertTrue(g.stickers.stickerObtained[sticker]);
		assertEquals(2, g.stickers.stickersAvailable);
		assertEquals(-1, g.stickers.stickerBeingPlaced);
	}
}
