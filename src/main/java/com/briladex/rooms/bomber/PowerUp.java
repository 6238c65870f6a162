package com.briladex.rooms.bomber;

/** A power-up dropped by a crate. */
public class PowerUp extends Entity {

	public int tileX, tileY;
	public boolean collected;

	public PowerUp(Bomber bomber, int tileX, int tileY, int type) {
		this.tileX = tileX;
		this.tileY = tileY;
	}

	public void update(float delta) {
	}
}
