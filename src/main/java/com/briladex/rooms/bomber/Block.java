package com.briladex.rooms.bomber;

/** A wall block (type 0) or a crate (type 1). */
public class Block extends Entity {

	public int tileX, tileY, type, powerupToDrop;
	public boolean destroyed;

	public Block(Bomber bomber, int tileX, int tileY, int type) {
		this.tileX = tileX;
		this.tileY = tileY;
		this.type = type;
	}
}
