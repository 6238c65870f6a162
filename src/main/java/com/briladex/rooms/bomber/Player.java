package com.briladex.rooms.bomber;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.briladex.utils.SpineObject;

/** One of the four players. */
public class Player extends Entity {

	public int index, tileX, tileY, bombPower, score;
	public boolean active, dead;
	public String name;
	public float arrowT, constipatedT, godWalkT, speed;
	public Vector2 pos = new Vector2();
	public Rectangle bounds = new Rectangle();
	public SpineObject charActive;

	public Player(Bomber bomber, int index) {
		this.index = index;
	}

	public void died() {
	}

	public void drawArrow(float delta) {
	}

	public void loadSpineData() {
	}

	public void moveInDirection(float angle) {
	}

	public void reset() {
	}

	public void setBotName(int index) {
	}

	public void setSkin(int skin) {
	}

	public void setTargetPosition(int tileX, int tileY) {
	}

	public void setVisualBuff(int buff, boolean on) {
	}

	public void update(float delta) {
	}
}
