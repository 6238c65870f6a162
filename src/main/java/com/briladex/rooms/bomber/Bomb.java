package com.briladex.rooms.bomber;

/** A bomb that explodes after its fuse. */
public class Bomb extends Entity {

	public int tileX, tileY;
	public boolean active;

	public Bomb(Bomber bomber, int tileX, int tileY, int power, int owner) {
		this.tileX = tileX;
		this.tileY = tileY;
	}

	public void update(float delta) {
	}

	public void drawExplosionDebug() {
	}
}
