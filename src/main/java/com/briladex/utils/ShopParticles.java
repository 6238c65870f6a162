package com.briladex.utils;

import com.briladex.chicken2.Game;

/** Sparkles around the selected shop icon. */
public class ShopParticles extends BaseClass {

	public ShopParticles(Game g) {
		super(g);
	}

	public void render(float delta, float x, float y, float radius, float scale) {
	}
}
