/*
 * Plays through the house's pet care with taps and drags, then reads the chicken's animation, the
 * needs in Stats, the coins and each room's state. Time away is simulated three ways: elapseTime
 * on the main room, a back-dated lastSave before restart or resume, and running frames. Saving
 * through save or pause and then calling restart checks what survives. The voice test swaps
 * Gdx.audio for a recorder and device that block on semaphores, so the test can check each phase
 * of the listen-and-talk cycle before letting it go on.
 */
package com.briladex.chicken2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudioDevice;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudioRecorder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.briladex.GameTest;
import com.briladex.names.AppStrings;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The house's pet care: feeding, cleaning, sleeping, the needs, the gift, the voice, the reminders. */
public class PetCareTest extends GameTest {

	boolean playing(String animation) {
		return g.chicken.spine.isAnimationActive(animation);
	}

	/** Taps the room's button under the house and waits for the slide to end. */
	void goTo(int room) throws InterruptedException {
		// Buttons sit 120 units apart from x = 63, so the bedroom's button at 303 makes it index
		// 2.
		tap(63 + room * 120, 83);
		until(() -> g.mainRoom.room == room && !g.mainRoom.changingRoom, 200);
	}

	/**
	 * Press, move and release happen in separate frames, so the game sees a touch-down, a held
	 * move and a lift. input takes screen coordinates, hence 800 - y2, while press takes virtual
	 * ones.
	 */
	void drag(float x1, float y1, float x2, float y2) {
		press(x1, y1);
		frame();
		input.x = (int) x2;
		input.y = (int) (800 - y2);
		frame();
		release();
		frame();
	}

	@Test
	public void aFoodBoughtInTheFridgeIsEatenUnlessTheChickenIsFull() throws Exception {
		Kitchen kitchen = g.mainRoom.kitchen;
		frame();
		// At half hunger, eating the first food adds 65 / 200 = 0.325, reaching 0.825.
		g.stats.needs[Stats.HUNGER] = 0.5f;
		tap(100, 500); // the fridge
		assertTrue(kitchen.fridgeActive());
		tap(303, 83); // the bedroom's button: the house holds still, and the tap outside closes the fridge
		frames(70);
		assertEquals(MainRoom.KITCHEN, g.mainRoom.room);
		assertFalse(kitchen.fridgeActive());
		tap(100, 500);
		tap(90, 610); // the first food, 65 coins
		assertFalse(kitchen.fridgeActive());
		// The 100 starting coins less the food's 65 leave 35.
		assertEquals(35, g.coins);
		frames(60); // onto the table
		// Drags the food from the table onto the chicken at (240, 200).
		drag(380, 530, 240, 200);
		assertTrue(playing("food_chew"));
		assertEquals(0.5f + 65 / 200f, g.stats.needs[Stats.HUNGER], 0.01f);
		assertEquals(Kitchen.NONE, kitchen.food);

		tap(100, 500);
		// With 35 coins left, the 50-coin food cannot be paid: the fridge stays open and nothing
		// is charged.
		tap(290, 610); // 50 coins: too dear
		assertTrue(kitchen.fridgeActive());
		assertEquals(35, g.coins);
		tap(390, 270); // close
		assertFalse(kitchen.fridgeActive());
		g.addCoins(100);
		tap(100, 500);
		tap(290, 610);
		frames(60);
		// Full hunger makes the chicken refuse, so food 2 stays on the table, and it is still
		// there after save and restart.
		g.stats.needs[Stats.HUNGER] = 1;
		drag(380, 530, 240, 200);
		assertTrue(playing("food_refuse"));
		assertEquals(2, kitchen.food);

		g.save();
		restart();
		assertEquals(2, g.mainRoom.kitchen.food);
	}

	/** Blocks the recording and the playback until the test lets each go on. */
	static class HeldAudio extends MockAudio {
		/**
		 * recording and playback count the calls that have begun; go lets each blocked call
		 * return.
		 */
		final Semaphore recording = new Semaphore(0), playback = new Semaphore(0), go = new Semaphore(0);

		@Override
		public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono) {
			return new MockAudioRecorder() {
				@Override
				public void read(short[] samples, int offset, int numSamples) {
					// Signals the test first and then blocks, so the listening animation can be
					// checked while read is still held.
					recording.release();
					go.acquireUninterruptibly();
				}
			};
		}

		@Override
		public AudioDevice newAudioDevice(int samplingRate, boolean isMono) {
			return new MockAudioDevice() {
				@Override
				public void writeSamples(short[] samples, int offset, int numSamples) {
					// The same handshake for playback, held while the talking animation should
					// show.
					playback.release();
					go.acquireUninterruptibly();
				}
			};
		}
	}

	@Test
	public void theChickenListensAndTalksBackAndTheMusicComesBack() throws Exception {
		HeldAudio audio = new HeldAudio();
		Gdx.audio = audio;
		frame();
		tap(240, 200); // the chicken
		verify(host).requestPermissionMicrophone();
		// Music volume drops to 0 once listening starts and must come back to 1 when the cycle
		// ends.
		g.mainRoom.kitchen.onMicPermissionGranted(); // as the host does once granted
		assertEquals(0, g.settings.MUSIC_VOLUME, 0);
		frames(10);
		// tryAcquire with a timeout fails the test instead of hanging if recording never begins.
		assertTrue(audio.recording.tryAcquire(5, TimeUnit.SECONDS));
		assertTrue(playing("listening"));
		audio.go.release();
		assertTrue(audio.playback.tryAcquire(5, TimeUnit.SECONDS));
		assertTrue(playing("talking"));
		audio.go.release();
		// The volume is restored asynchronously, so this polls for up to 500 short sleeps before
		// asserting.
		for (int i = 0; i < 500 && g.settings.MUSIC_VOLUME == 0; i++) Thread.sleep(2);
		assertEquals(1, g.settings.MUSIC_VOLUME, 0);
		assertTrue(playing("idle0"));

		// Granted before: no asking again. A microphone that fails is told, and the music comes back.
		Gdx.audio = new MockAudio() {
			@Override
			public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono) {
				// A recorder that cannot be created must end in a toast, with the music restored
				// and the chicken idle.
				throw new GdxRuntimeException("no microphone");
			}
		};
		tap(240, 200);
		frames(10);
		// times(1) includes the request from the first tap, so the second tap asked nothing.
		verify(host, times(1)).requestPermissionMicrophone();
		verify(host).showToast(anyString(), anyBoolean());
		assertEquals(1, g.settings.MUSIC_VOLUME, 0);
		assertTrue(playing("idle0"));
	}

	@Test
	public void droppingsAppearAreCleanedAndTheWasherWashes() throws Exception {
		Bathroom bathroom = g.mainRoom.bathroom;
		// 90 minutes away leave exactly one dropping. The loop records its spot for the tap below.
		g.mainRoom.elapseTime(90); // an hour and a half away
		frame();
		int spot = -1, count = 0;
		for (int i = 0; i < bathroom.poop.length; i++) if (bathroom.poop[i]) { spot = i; count++; }
		assertEquals(1, count);
		goTo(MainRoom.BATHROOM);
		g.stats.needs[Stats.HYGIENE] = 0.5f;
		// Each Bathroom.SPOTS entry is a tap position; cleaning one lifts hygiene from 0.5 to 0.6.
		tap(Bathroom.SPOTS[spot][0], Bathroom.SPOTS[spot][1]);
		assertFalse(bathroom.poop[spot]);
		assertEquals(0.6f, g.stats.needs[Stats.HYGIENE], 0.01f);

		tap(400, 500); // the washer
		assertTrue(bathroom.washerActive());
		assertTrue(playing("washing"));
		// The kitchen button has no effect while the washer runs, so the room stays the bathroom.
		tap(63, 83);
		frames(70);
		assertEquals(MainRoom.BATHROOM, g.mainRoom.room);
		until(() -> !bathroom.washerActive(), 300);
		// A finished wash fills hygiene to 1.
		assertEquals(1, g.stats.needs[Stats.HYGIENE], 0.001f);

		g.mainRoom.elapseTime(60);
		frame();
		float poopT = bathroom.poopT;
		g.save();
		restart();
		// poopT survives save and restart within 1. The further 60 minutes bring one new dropping
		// after the first was cleaned, so the count is one again.
		assertEquals(poopT, g.mainRoom.bathroom.poopT, 1);
		count = 0;
		for (boolean p : g.mainRoom.bathroom.poop) if (p) count++;
		assertEquals(1, count);
	}

	@Test
	public void theChickenSleepsInTheDarkUntilLitOrLeaving() throws Exception {
		Bedroom bedroom = g.mainRoom.bedroom;
		frame();
		goTo(MainRoom.BEDROOM);
		tap(50, 400); // the lamp
		// Turning the lamp off darkens the room, and the chicken falls asleep.
		assertFalse(bedroom.leftOn);
		assertTrue(playing("sleeping"));
		g.stats.needs[Stats.SLEEP] = 0.5f;
		frames(60);
		// 60 frames of sleep add Bedroom.SLEEP_GAIN to a need of 0.5.
		assertEquals(0.5f + Bedroom.SLEEP_GAIN, g.stats.needs[Stats.SLEEP], 0.001f);

		// Loading an app directly and leaving it checks that the sleeping pose comes back.
		g.appToLoad = g.appLoader.dance; // an app changes the chicken's pose
		g.appTransition.start(0);
		until(() -> g.app != null && !g.app.loadingAssets && !g.appTransition.active(), 300);
		tap(432, 660);
		until(() -> g.app == null && !g.appTransition.active(), 300);
		assertTrue(playing("sleeping"));

		tap(50, 400);
		assertTrue(playing("idle0"));
		// Lamp off again, then leaving the room: leaving wakes the chicken and turns the lamp back
		// on.
		tap(50, 400);
		goTo(MainRoom.KITCHEN);
		assertFalse(bedroom.sleeping);
		assertTrue(bedroom.leftOn);
	}

	@Test
	public void needsFallWithTimeAndTheBarShowsLevelAndHidesForTheShop() throws Exception {
		g.save();
		// lastSave set four hours back makes the restart count four hours away. The asserted
		// values fit full needs losing 1/8 hunger, 1/12 hygiene and 1/16 sleep per hour.
		g.prefs.putLong("lastSave", System.currentTimeMillis() - 4 * 3600000L).flush();
		restart(); // four hours later
		assertEquals(0.5f, g.stats.needs[Stats.HUNGER], 0.01f);
		assertEquals(1 - 4 / 12f, g.stats.needs[Stats.HYGIENE], 0.01f);
		assertEquals(0.75f, g.stats.needs[Stats.SLEEP], 0.01f);
		frames(10);
		// Ten more frames lower hunger, so the needs also fall while playing.
		assertTrue(g.stats.needs[Stats.HUNGER] < 0.5f);

		// 250 experience from level 1 reaches level 2 with 150 left over, so the step to level 2
		// took 100.
		g.stats.addExperience(250);
		assertEquals(2, g.stats.level);
		assertEquals(150, g.stats.experience);

		tap(416, 84); // menu
		frames(70);
		tap(439, 180); // shop
		frames(40);
		// Opening the shop slides the needs bar to HIDDEN_Y.
		assertEquals(Stats.HIDDEN_Y, g.stats.tweenY, 0.01f);
	}

	@Test
	public void aGiftComesAfterItsTimeStaysAndGivesCoins() throws Exception {
		// 720 minutes bring the gift, which is still waiting after save and restart. Tapping it at
		// (420, 180) takes the coins from 100 to 200.
		g.mainRoom.elapseTime(720);
		assertTrue(g.mainRoom.gift.active);
		g.save();
		restart();
		assertTrue(g.mainRoom.gift.active);
		frame();
		tap(420, 180);
		assertFalse(g.mainRoom.gift.active);
		assertEquals(200, g.coins);
	}

	@Test
	public void pausingSetsTheRemindersAndResumingClearsThem() throws Exception {
		frame();
		g.stats.needs[Stats.HYGIENE] = 0.375f; // low first: in (0.375 - 0.25) * 12 h = 90 minutes
		g.mainRoom.giftT = 600;
		main.pause();
		// Each pause sets one needs reminder, for the need that gets low first, here hygiene at 90
		// minutes, and a gift reminder with code 5.
		verify(host).setNotification(AppStrings.notif_title, Stats.REMINDERS[Stats.HYGIENE], 90, Stats.HYGIENE);
		verify(host).setNotification(AppStrings.gift_title, AppStrings.gift_description, 710, 5);
		main.resume();
		verify(host).cancelNotification();

		// With a gift already waiting, the second pause adds a needs reminder but no gift
		// reminder, giving totals of two and one.
		g.mainRoom.gift.activate(); // one waits already
		main.pause();
		verify(host, times(2)).setNotification(eq(AppStrings.notif_title), anyString(), anyInt(), anyInt());
		verify(host, times(1)).setNotification(eq(AppStrings.gift_title), anyString(), anyInt(), eq(5));
	}

	@Test
	public void timeAwayInTheBackgroundCountsOnResuming() throws Exception {
		frame();
		main.pause();
		// Back-dating between pause and resume makes resume apply 13 hours itself. Hunger bottoms
		// out at 0, sleep falls to 1 - 13/16, the 780 minutes pass the gift's 720, and droppings
		// appear.
		g.prefs.putLong("lastSave", System.currentTimeMillis() - 13 * 3600000L).flush();
		main.resume(); // thirteen hours later, in the same process
		assertEquals(0, g.stats.needs[Stats.HUNGER], 0.001f);
		assertEquals(1 - 13 / 16f, g.stats.needs[Stats.SLEEP], 0.01f);
		assertTrue(g.mainRoom.gift.active);
		frame();
		int count = 0;
		for (boolean p : g.mainRoom.bathroom.poop) if (p) count++;
		assertTrue(count > 0);
	}
}
