package com.briladex.rooms.bomber;

/** A board square. */
public class Tile {

	public int tileX, tileY, powerup;

	public Tile(int tileX, int tileY) {
		this.tileX = tileX;
		this.tileY = tileY;
	}
}
