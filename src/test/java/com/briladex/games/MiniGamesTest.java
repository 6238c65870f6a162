package com.briladex.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.briladex.GameTest;
import com.briladex.handlers.AppHandler;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Each of the five games, opened from its slot of the games window: its card, its play, coins, game
 * over and restart, and leaving by the exit button and by the back key.
 */
public class MiniGamesTest extends GameTest {

	@SuppressWarnings("unchecked")
	<T extends AppHandler> T open(int slot) throws InterruptedException {
		frame();
		g.appLoader.loadGame(slot);
		until(() -> g.app != null && g.app == g.appToLoad && !g.app.loadingAssets && !g.appTransition.active(), 300);
		frames(10);
		return (T) g.app;
	}

	/** Taps the card's PLAY and lets the card fade out. */
	void play() {
		tap(312, 245);
		frames(31);
	}

	/** Leaves by the exit button at (443, exitY), then opens the game again and leaves by the back key. */
	void leaveBothWays(int slot, float exitY) throws Exception {
		tap(443, exitY);
		until(() -> g.app == null && !g.appTransition.active(), 300);
		// back in the house in its plain pose
		assertTrue(g.chicken.spine.isAnimationActive("idle0"));
		assertEquals(1f, field(g.chicken, "size"));
		open(slot);
		back();
		until(() -> g.app == null && !g.appTransition.active(), 300);
	}

	/** A private field of the game. */
	static Object field(Object game, String name) throws Exception {
		Field f = game.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(game);
	}

	static void set(Object game, String name, Object value) throws Exception {
		Field f = game.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(game, value);
	}

	@Test
	public void doubleLanesSteersBothCarsPastTheBlocksForCoinsAndCrashes() throws Exception {
		DoubleLanes dl = open(1);
		assertEquals(0, dl.roadSpeed, 0);
		play();
		int coins = g.coins;
		// Each car keeps out of the lane of the nearest block it has not passed, so it meets the coins.
		for (int i = 0; i < 900 && g.coins < coins + 10 && !dl.crashed; i++) {
			for (int car = 0; car < 2; car++) {
				DoubleLanes.RoadObject next = null;
				for (DoubleLanes.RoadObject r : dl.roadObjects)
					if (!r.isCoin && r.lane / 2 == car && r.bounds.y + r.bounds.height > dl.carBounds[car].y
							&& (next == null || r.bounds.y < next.bounds.y)) next = r;
				if (next != null && next.lane == dl.carLane[car]) tap(car == 0 ? 100 : 380, 400);
			}
			frame();
		}
		assertFalse(dl.crashed);
		assertTrue(g.coins >= coins + 10);
		until(() -> dl.gameOver, 900);
		coins = g.coins;
		until(() -> !dl.gameOver, 200);
		assertFalse(dl.crashed);
		assertEquals(coins, g.coins);
		leaveBothWays(1, 660);
	}

	@Test
	public void ropeJumpHopsClimbsForCoinsAndFallsToACar() throws Exception {
		RopeJump rj = open(3);
		assertEquals(240, rj.playerPos.x, 0);
		play();
		assertNotEquals(240, rj.playerPos.x, 0);
		int coins = g.coins;
		tap(340, 65); // JUMP: a hop back onto the same bridge pays nothing
		assertTrue(rj.jumping);
		until(() -> rj.onBridge, 120);
		assertEquals(0, rj.currentBridgeIndex);
		assertEquals(coins, g.coins);
		tap(140, 65); // UP: a landing on the next bridge pays 3
		assertTrue(rj.ascending);
		until(() -> rj.onBridge, 120);
		assertEquals(1, rj.currentBridgeIndex);
		assertEquals(coins + 3, g.coins);
		RopeJump.Car car = rj.new Car(rj.currentBridge);
		car.posX = rj.playerPos.x;
		rj.currentBridge.car = car;
		frame();
		assertTrue(rj.gameOver);
		until(() -> !rj.gameOver, 200);
		assertEquals(0, rj.currentBridgeIndex);
		assertEquals(240, rj.playerPos.x, 0);
		leaveBothWays(3, 660);
	}

	/** The button that serves each ingredient id. */
	static final int[] BUTTON = { 0, 2, 5, 1, 4, 3, 0 };

	void tapButton(int i) {
		tap(80 + 160 * (i % 3), i < 3 ? 150 : 60);
	}

	@Test
	public void burgersPaysForAnOrderAndEndsWhenWrongPiecesEatTheTime() throws Exception {
		Burgers bu = open(0);
		assertEquals(Burgers.GAME_T_START, bu.gameT, 0);
		play();
		assertTrue(bu.gameT < Burgers.GAME_T_START);
		int coins = g.coins, pieces = bu.order.size;
		for (int i = 0; i < pieces; i++) tapButton(BUTTON[bu.order.get(i)]);
		assertEquals(pieces, bu.ingredients.size);
		until(() -> g.coins > coins, 120);
		assertEquals(coins + 3 * pieces, g.coins);
		until(() -> bu.ingredients.size == 0, 60); // the next order
		for (int i = 0; i < 9 && !bu.gameOver; i++) tapButton(2); // meat where the bottom bun goes
		assertTrue(bu.gameOver);
		until(() -> !bu.gameOver, 200);
		assertEquals(Burgers.GAME_T_START, bu.gameT, 0);
		leaveBothWays(0, 660);
	}

	@Test
	public void skiisSteersPicksUpCoinsJumpsRampsAndHitsATree() throws Exception {
		Skiis sk = open(4);
		assertEquals(512, sk.bk0Y, 0);
		play();
		assertNotEquals(512, sk.bk0Y, 0);
		press(400, 400); // hold the right side
		frames(30);
		release();
		float x = sk.playerBounds.x;
		assertTrue(x > 512);
		int coins = g.coins;
		sk.obstacles.clear();
		sk.coins.clear();
		sk.coins.add(sk.new SkiCoin(x, 400, 1));
		until(() -> g.coins > coins, 60);
		assertEquals(coins + 5, g.coins);
		Skiis.Obstacle o;
		do o = sk.new Obstacle(x, 400, 400); while (o.type != 4);
		sk.obstacles.add(o);
		until(() -> sk.jumping, 60);
		until(() -> !sk.jumping, 70);
		do o = sk.new Obstacle(sk.playerBounds.x, 400, 400); while (o.type == 4);
		sk.obstacles.add(o);
		until(() -> sk.gameOver, 60);
		until(() -> !sk.gameOver, 200);
		assertEquals(512, sk.playerBounds.x, 0);
		leaveBothWays(4, 660);
	}

	@Test
	public void bubbleShooterPopsAGroupForCoinsAndEndsWhenTheBallsComeDown() throws Exception {
		BubbleShooter bs = open(2);
		float top = bs.balls.get(0).y;
		frames(10);
		assertEquals(top, bs.balls.get(0).y, 0);
		play();
		assertTrue(bs.balls.get(0).y < top);
		set(bs, "score", 20000); // the board comes down at its fastest steady speed
		top = bs.balls.get(0).y;
		frame();
		assertEquals(7 / 60f, top - bs.balls.get(0).y, 1e-4f);
		// The whole board in the loaded ball's colour: the shot pops it all
		for (BubbleShooter.Ball b : bs.balls) b.color = (int) field(bs, "first_color");
		int coins = g.coins, balls = bs.balls.size();
		press(240, 500); // aim straight up
		frame();
		release();
		frame();
		until(() -> bs.balls.size() < balls, 120);
		assertEquals(0, bs.balls.size());
		assertEquals(coins + balls + 1 + 3, g.coins);
		press(240, 500); // a shot into the empty board parks at the ceiling
		frame();
		release();
		until(() -> bs.balls.size() > 0, 90);
		assertEquals(1, bs.balls.size());
		assertFalse((boolean) field(bs, "ballActive"));
		until(() -> bs.balls.size() > 0, 200); // new rows come down
		bs.balls.get(0).y = 256.1f;
		frame();
		assertTrue((boolean) field(bs, "gameOver"));
		until(() -> bs.balls.size() == balls, 200);
		leaveBothWays(2, 758);
	}
}
