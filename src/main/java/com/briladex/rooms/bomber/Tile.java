package com.briladex.rooms.bomber;

/** A board square, and the power-up its crate hides (for the layout the host sends to peers). */
public class Tile {

	public int tileX, tileY, powerup;

	public Tile(int tileX, int tileY) {
		this.tileX = tileX;
		this.tileY = tileY;
	}
}
