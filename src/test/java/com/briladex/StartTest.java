/*
 * Checks the game's start-up state and the layers under it. These are the mapping of touches to
 * virtual coordinates in both orientations, the back timer and the exit confirmation, and the
 * font's glyphs for every Language string. It also covers state kept across a pause and restart,
 * and how sounds and music obey the settings. Results are read from the game's fields and from the
 * mocked host.
 */
package com.briladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.briladex.chicken2.MyFreeType;
import com.briladex.interfaces.ConfirmInterface;
import com.briladex.misc.Language;
import com.briladex.names.AppStrings;
import com.briladex.utils.Tools;

import java.lang.reflect.Field;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class StartTest extends GameTest {

	@Test
	public void startsInTheHouseWithTheChicken() {
		frames(3);
		assertNull(g.app);
		assertFalse(main.introduction);
		assertTrue(g.chicken.spine.isAnimationActive("idle0"));
		assertNotNull(g.a.gameIconR[49]);
		assertNotNull(g.a.roomR[18]);
		verify(host, times(1)).postConstruct(false);
		assertEquals(AppStrings.PetName, g.name);
	}

	@Test
	public void touchesBecomeVirtualCoordinatesOfBothOrientations() {
		// A 960 x 1600 screen is twice the 480 x 800 virtual size, so Tools.Sx is 2. A press at
		// virtual (120, 200) lands at screen x 240 and y 1600 - 2 * 200 = 1200, counted from the
		// top.
		width = 960;
		height = 1600;
		press(120, 200); // 480 x 800 units: screen (240, 1200)
		frame();
		assertEquals(120, main.x, 0.01f);
		assertEquals(200, main.y, 0.01f);
		// Landscape swaps the axes: xLand takes the portrait y and yLand the portrait x.
		assertEquals(200, main.xLand, 0.01f);
		assertEquals(120, main.yLand, 0.01f);
		assertEquals(2, Tools.Sx, 0.001f);
		assertTrue(main.isTouched && main.justTouched);
		frame();
		assertFalse(main.justTouched);

		// In landscape the camera viewport becomes 800 x 480, the portrait size turned on its
		// side.
		main.setOrientation(false);
		verify(host).setOrientation(false);
		assertEquals(800, main.cam.viewportWidth, 0);
		assertEquals(480, main.cam.viewportHeight, 0);
	}

	@Test
	public void backInputTimerCountsDownEachFrame() {
		g.backInputT = 0.5f;
		frames(30);
		assertEquals(0, g.backInputT, 0.01f);
	}

	@Test
	public void theFontHoldsEveryLanguageCharacter() throws Exception {
		// Every declared field of Language is read with a null receiver, so each must be a static
		// String. Any character the font lacks fails with the field name and the character in the
		// message.
		for (Field f : Language.class.getDeclaredFields()) {
			for (char c : ((String) f.get(null)).toCharArray())
				assertNotNull(f.getName() + " " + c, MyFreeType.font.getData().getGlyph(c));
		}
	}

	@Test
	public void backInTheHouseAsksBeforeExiting() {
		frames(40);
		back();
		ArgumentCaptor<ConfirmInterface> answer = ArgumentCaptor.forClass(ConfirmInterface.class);
		// The captor keeps the ConfirmInterface handed to the host, so the test can answer as the
		// user would: no must not exit, yes must.
		verify(host).confirm(answer.capture(), eq(Language.Exit));
		answer.getValue().no();
		verify(host, never()).exitapp();
		answer.getValue().yes();
		verify(host).exitapp();
	}

	@Test
	public void coinsAndTheChickensClothesAreKeptAcrossARestart() {
		// 100 starting coins plus 25 gives the 125 expected later. The pause comes before restart
		// so the coins and the hat are stored before they are read back.
		g.addCoins(25);
		g.chicken.hat = 3;
		g.chicken.hatVisible = true;
		main.pause();
		restart();
		assertEquals(125, g.coins);
		assertEquals(3, g.chicken.hat);
		assertNotNull(g.chicken.spine.getSkel().findSlot("Hat").getAttachment());
	}

	@Test
	public void soundsAndMusicFollowTheSettings() {
		Sound sound = mock(Sound.class);
		g.playSound(sound, 0.4f);
		verify(sound).play(0.4f);
		// With sound off the next play call is dropped, so play has still run only once in all.
		g.soundOn = false;
		g.playSound(sound);
		verify(sound, times(1)).play(any(Float.class));

		Music first = mock(Music.class), second = mock(Music.class);
		// Volume 0 reaches the first track as soon as it is set. Setting a second track stops the
		// first before the second plays.
		g.settings.MUSIC_VOLUME = 0;
		g.a.setMusic(first);
		verify(first).setLooping(true);
		verify(first).setVolume(0);
		g.a.setMusic(second);
		verify(first).stop();
		verify(second).play();
	}
}
