package com.briladex.rooms.bomber;

import com.badlogic.gdx.math.MathUtils;

/** A wall block (type 0) or a crate (type 1) that fills its tile. */
public class Block extends Entity {

	/** how often a crate hides a power-up */
	static final float DROP_CHANCE = 0.3f;

	public int tileX, tileY, type, powerupToDrop = -1;
	/** set by a blast; Bomber then drops the power-up and removes the crate */
	public boolean destroyed;
	/** which of the block and crate pictures this one shows */
	final int look = MathUtils.random(5);

	public Block(Bomber bomber, int tileX, int tileY, int type) {
		super(bomber);
		this.tileX = tileX;
		this.tileY = tileY;
		this.type = type;
		comparableY = bomber.getY(tileY);
		bomber.tileBlocked[tileX][tileY] = true;
		// the host decides what crates hide and keeps it to tell peers
		if (type == 1 && bomber.player.index == bomber.hostIndex && MathUtils.randomBoolean(DROP_CHANCE)) {
			powerupToDrop = MathUtils.random(PowerUp.KINDS - 1);
			Tile tile = new Tile(tileX, tileY);
			tile.powerup = powerupToDrop;
			bomber.cratePowerUp.add(tile);
		}
	}

	@Override
	public void draw() {
		bomber.m.drawTexture(type == 0 ? bomber.blockR[look % 3] : bomber.crateR[look % 2], bomber.getX(tileX), bomber.getY(tileY));
	}
}
