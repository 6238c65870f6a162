package com.briladex.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.briladex.chicken2.Game;

/** Coins that fly from where they were won to the coin counter. */
public class CoinManager extends BaseClass {

	/** Seconds a coin bursts out before it heads for the counter; the speed it starts and gains there. */
	static final float BURST_T = 0.25f, HOME_SPEED = 400, HOME_ACCEL = 1600;

	final Array<FlyingCoin> coins = new Array<FlyingCoin>();
	/** The counter in the caller's coordinates, as found at the last draw. */
	final Vector3 target = new Vector3();
	final Matrix4 inverse = new Matrix4();
	final Vector2 dir = new Vector2();

	public CoinManager(Game g) {
		super(g);
	}

	public void addCoins(int count, float x, float y) {
		addCoins(count, x, y, 1);
	}

	/** Adds count coins at (x, y) in the caller's coordinates, drawn at the scale. */
	public void addCoins(int count, float x, float y, float scale) {
		for (int i = 0; i < count; i++) {
			FlyingCoin c = new FlyingCoin();
			c.pos.set(x, y);
			c.vel.set(MathUtils.random(100f, 300f), 0).setAngleDeg(MathUtils.random(360f));
			c.scale = scale;
			coins.add(c);
		}
	}

	/** Shifts every coin, for callers that scroll their world instead of their camera. */
	public void move(float x, float y) {
		for (FlyingCoin c : coins) c.pos.add(x, y);
	}

	/** Bursts the coins out, then speeds them to the counter, where they vanish. */
	public void update(float delta) {
		for (int i = coins.size - 1; i >= 0; i--) {
			FlyingCoin c = coins.get(i);
			c.t += delta;
			c.pos.mulAdd(c.vel, delta);
			c.vel.scl(Math.max(0, 1 - 4 * delta));
			if (c.t < BURST_T) continue;
			float step = (HOME_SPEED + HOME_ACCEL * (c.t - BURST_T)) * delta;
			dir.set(target.x, target.y).sub(c.pos);
			if (dir.len() <= step) coins.removeIndex(i);
			else c.pos.mulAdd(dir.nor(), step);
		}
	}

	/** Draws the coins with the caller's begun batch. */
	public void draw() {
		// The counter is drawn in screen space (Main's camera); the caller's camera may differ.
		target.set(g.coinsX, g.coinsY, 0).prj(m.cam.combined).prj(inverse.set(b.getProjectionMatrix()).inv());
		for (FlyingCoin c : coins) m.drawTexture(a.coinR[0], c.pos.x, c.pos.y, c.scale, 0);
	}

	public void clear() {
		coins.clear();
	}

	static class FlyingCoin {
		final Vector2 pos = new Vector2(), vel = new Vector2();
		float scale, t;
	}
}
