package com.briladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.briladex.chicken2.MainRoom;
import com.briladex.names.AppStrings;
import com.briladex.utils.Colors;

import org.junit.Test;

/** The menu's shop, closet, settings and purchases buttons, as the user taps them. */
public class MenuWindowsTest extends GameTest {

	/** Opens the radial menu and taps its button i. */
	void menuButton(int i) {
		frame();
		tap(416, 84);
		frames(70);
		tap(418 + (i % 2 == 0 ? 21 : -21), 180 + 80 * i);
	}

	int kitchenWall() {
		return g.mainRoom.interior[MainRoom.KITCHEN][MainRoom.WALL];
	}

	@Test
	public void theShopPreviewsBuysAndEquipsARoomItemThatStaysBought() throws Exception {
		int textures = Texture.getNumManagedTextures();
		menuButton(0);
		until(() -> g.mainRoomShop.active && !g.mainRoomShop.tweenActive, 100);
		assertEquals(9, kitchenWall()); // the free wall, first in the shop's order
		assertEquals(0, g.mainRoomShop.currentIndex);
		tap(395, 50); // next: wall 1 (level 2, 400 coins), shown in the room
		assertEquals(1, kitchenWall());
		tap(240, 50); // level 1 is too low
		g.stats.level = 2;
		tap(240, 50); // 100 coins are too few
		assertEquals(100, g.coins);
		assertTrue(g.mainRoom.isItemEquipped(9));
		g.coins = 1000;
		tap(240, 50);
		assertEquals(600, g.coins);
		assertTrue(g.mainRoom.isItemEquipped(1));
		tap(395, 50); // wall 2, previewed
		assertEquals(2, kitchenWall());
		tap(185, 745); // floor: the wall goes back to the bought one
		assertEquals(1, kitchenWall());
		assertEquals(g.mainRoomShop.getOrderFromItem(g.mainRoom.interior[MainRoom.KITCHEN][MainRoom.FLOOR]), g.mainRoomShop.currentIndex);
		tap(432, 650); // close
		until(() -> !g.mainRoomShop.active, 100);
		assertNotNull(input.processor);
		assertEquals(textures, Texture.getNumManagedTextures()); // no preview's texture stays behind

		main.pause();
		restart();
		assertEquals(1, kitchenWall());
		assertEquals(600, g.coins);
		menuButton(0);
		until(() -> g.mainRoomShop.active && !g.mainRoomShop.tweenActive, 100);
		g.coins = 0;
		tap(85, 50); // the free wall, then wall 1 again: owned, so no coins are needed
		tap(240, 50);
		assertTrue(g.mainRoom.isItemEquipped(9));
		tap(395, 50);
		tap(240, 50);
		assertTrue(g.mainRoom.isItemEquipped(1));
	}

	@Test
	public void aPreviewIsNeitherKeptByTheBackKeyNorSavedOnPause() throws Exception {
		menuButton(0);
		until(() -> g.mainRoomShop.active && !g.mainRoomShop.tweenActive, 100);
		tap(395, 50);
		main.pause();
		restart();
		assertEquals(9, kitchenWall());

		menuButton(0);
		until(() -> g.mainRoomShop.active && !g.mainRoomShop.tweenActive, 100);
		tap(395, 50);
		back();
		until(() -> !g.mainRoomShop.active, 100);
		assertEquals(9, kitchenWall());
		verify(host, never()).confirm(any(), anyString());
	}

	@Test
	public void theClosetBuysDressesColoursAndUndressesTheChicken() throws Exception {
		menuButton(1);
		until(() -> g.app == g.closet && !g.appTransition.active(), 200);
		tap(240, 180); // shirt 0 costs 200: 100 coins are too few
		assertEquals(100, g.coins);
		assertFalse(g.chicken.shirtVisible);
		g.coins = 1000;
		tap(240, 180);
		assertEquals(800, g.coins);
		assertTrue(g.chicken.shirtVisible);
		assertNotNull(g.chicken.spine.getSkel().findSlot("Shirt").getAttachment());
		tap(395, 180); // shirt 1 needs level 2
		tap(240, 180);
		assertEquals(800, g.coins);
		g.stats.level = 2;
		tap(240, 180);
		assertEquals(600, g.coins);
		assertEquals(1, g.chicken.shirt);
		tap(275, 100); // colour 3 of the coloured shirt
		assertEquals(Colors.CLOTHES_COLORS[3], g.chicken.shirtColor);
		assertEquals(Colors.CLOTHES_COLORS[3], g.chicken.spine.getSkel().findSlot("Shirt").getColor());
		tap(45 + 78 * 4, 740); // skin tab: skin 0 is free and worn, so it stays on
		tap(240, 180);
		assertEquals(0, g.chicken.skin);
		tap(45, 740);
		tap(240, 180); // take shirt 1 off
		assertFalse(g.chicken.shirtVisible);
		assertNull(g.chicken.spine.getSkel().findSlot("Shirt").getAttachment());
		tap(240, 180); // and on again, for free
		assertEquals(600, g.coins);
		tap(432, 660);
		until(() -> g.app == null && !g.appTransition.active(), 200);

		main.pause();
		restart();
		assertTrue(g.chicken.shirtVisible);
		assertEquals(1, g.chicken.shirt);
		assertEquals(Colors.CLOTHES_COLORS[3], g.chicken.spine.getSkel().findSlot("Shirt").getColor());
		menuButton(1);
		until(() -> g.app == g.closet && !g.appTransition.active(), 200);
		g.coins = 0;
		tap(85, 180); // shirt 0, bought before the restart
		tap(240, 180);
		assertEquals(0, g.chicken.shirt);
		back();
		until(() -> g.app == null && !g.appTransition.active(), 200);
	}

	@Test
	public void settingsSwitchMusicAndSoundSharesAndRates() throws Exception {
		Music music = mock(Music.class);
		g.a.setMusic(music);
		menuButton(4);
		until(() -> g.settingsTween.getValue() == 1, 100);
		tap(416, 84); // the window keeps the menu behind it still
		frames(30);
		assertFalse(g.menu.open());
		tap(240, 550); // music off
		verify(music).setVolume(0);
		tap(240, 460); // sound off
		Sound sound = mock(Sound.class);
		g.playSound(sound);
		verify(sound, never()).play(anyFloat());
		tap(240, 370);
		verify(host).share(AppStrings.share_prompt, AppStrings.share_title, AppStrings.share_description, "chicken2/chicken.png");
		FileHandle shot = Gdx.files.external("chicken2/chicken.png");
		assertTrue(shot.exists());
		shot.delete();
		tap(240, 280);
		verify(host).openURL(AppStrings.gameMarket);
		tap(240, 195); // close
		until(() -> g.settingsTween.getValue() == 0, 100);
		frame();
		assertNotNull(input.processor);

		main.pause();
		restart();
		assertFalse(g.soundOn);
		g.a.setMusic(music);
		verify(music, times(2)).setVolume(0);
	}

	@Test
	public void thePurchasesButtonStaysHidden() throws Exception {
		menuButton(5);
		frames(40);
		assertEquals(0, g.iapTween.getValue(), 0);
	}
}
