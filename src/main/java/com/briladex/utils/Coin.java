package com.briladex.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.briladex.chicken2.Game;

/** A coin lying in a game's world, waiting to be picked up. */
public class Coin extends BaseClass {

	/** Turns per second of the coin's spin. */
	static final float SPIN_SPEED = 1;

	public Vector2 pos = new Vector2();
	float spin;

	public Coin(Game g, float x, float y) {
		super(g);
		pos.set(x, y);
	}

	/** Draws the coin spinning about its upright axis at pos; a delta of 0 holds the spin still. */
	public void render(float rotation, float delta, float scale) {
		spin += delta * SPIN_SPEED * MathUtils.PI2;
		TextureRegion r = a.coinR[0];
		float w = a.w(r), h = a.h(r);
		b.draw(r, pos.x - w / 2, pos.y - h / 2, w / 2, h / 2, w, h, scale * MathUtils.cos(spin), scale, rotation);
	}
}
