package com.briladex.utils;

import com.badlogic.gdx.math.Vector2;
import com.briladex.chicken2.Game;

/** A coin lying in a game's world, waiting to be picked up. */
public class Coin extends BaseClass {

	public Vector2 pos = new Vector2();

	public Coin(Game g, float x, float y) {
		super(g);
		pos.set(x, y);
	}

	public void render(float delta, float x, float y) {
	}
}
