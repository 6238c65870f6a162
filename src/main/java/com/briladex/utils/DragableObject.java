package com.briladex.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briladex.chicken2.Game;
import com.briladex.interfaces.DragableListener;

/** Something the finger drags from its origin; let go, it snaps back. */
public class DragableObject extends BaseClass {

	public DragableObject(Game g, float x, float y) {
		super(g);
	}

	public boolean active() {
		return false;
	}

	public boolean atOrigin() {
		return true;
	}

	public boolean draging() {
		return false;
	}

	public void draw(TextureRegion r, float scale, float rotation) {
	}

	public void draw(TextureRegion r, float offsetX, float offsetY, float scale, float rotation, float originX, float originY) {
	}

	public float getOrigX() {
		return 0;
	}

	public float getOrigY() {
		return 0;
	}

	public void reset() {
	}

	public void setActive(boolean active) {
	}

	public void setListener(DragableListener listener) {
	}

	public void setPosition(float x, float y) {
	}

	public void startDraging() {
	}

	public void update(float delta, float x, float y, boolean isTouched) {
	}
}
