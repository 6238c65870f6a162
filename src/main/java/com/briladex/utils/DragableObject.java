package com.briladex.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.briladex.chicken2.Game;
import com.briladex.interfaces.DragableListener;

/**
 * Something the finger drags from its origin. Let go, it tells its listener where and flies back
 * to its origin.
 */
public class DragableObject extends BaseClass {

	static final float RETURN_SPEED = 10;

	final Vector2 origin = new Vector2(), pos = new Vector2();
	boolean draging, home = true, active;
	DragableListener listener;

	public DragableObject(Game g, float x, float y) {
		super(g);
		origin.set(x, y);
		pos.set(x, y);
	}

	public void setListener(DragableListener listener) {
		this.listener = listener;
	}

	public void startDraging() {
		draging = true;
		home = false;
	}

	/** Follows the finger while dragging; otherwise heads back to the origin. */
	public void update(float delta, float x, float y, boolean isTouched) {
		if (draging) {
			if (isTouched) {
				pos.set(x, y);
				return;
			}
			draging = false;
			if (listener != null) listener.releasedObject(x, y);
		}
		if (!home) {
			pos.lerp(origin, Math.min(1, delta * RETURN_SPEED));
			if (pos.dst(origin) < 1) {
				pos.set(origin);
				home = true;
			}
		}
	}

	/** Sends it back to its origin from wherever it is put next. */
	public void reset() {
		draging = false;
		home = false;
	}

	public boolean atOrigin() {
		return home;
	}

	public boolean draging() {
		return draging;
	}

	public boolean active() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setPosition(float x, float y) {
		pos.set(x, y);
	}

	public float getOrigX() {
		return origin.x;
	}

	public float getOrigY() {
		return origin.y;
	}

	/** Centred on its position. */
	public void draw(TextureRegion r, float scale, float rotation) {
		m.drawTexture(r, pos.x, pos.y, scale, rotation);
	}

	/** Its position is the region's (originX, originY) point, moved by the offset. */
	public void draw(TextureRegion r, float offsetX, float offsetY, float scale, float rotation, float originX, float originY) {
		b.draw(r, pos.x - originX + offsetX, pos.y - originY + offsetY, originX, originY, r.getRegionWidth(),
				r.getRegionHeight(), scale, scale, rotation);
	}
}
