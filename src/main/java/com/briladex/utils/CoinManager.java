package com.briladex.utils;

import com.briladex.chicken2.Game;

/** Coins that fly from where they were won to the coin counter. */
public class CoinManager extends BaseClass {

	public CoinManager(Game g) {
		super(g);
	}

	public void addCoins(int count, float x, float y) {
		addCoins(count, x, y, 1);
	}

	public void addCoins(int count, float x, float y, float scale) {
	}

	public void move(float x, float y) {
	}

	public void update(float delta) {
	}

	public void draw() {
	}

	public void clear() {
	}
}
