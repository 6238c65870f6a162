package com.briladex.chicken2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briladex.utils.BaseClass;

/** The bedroom: the lamp and the bed where the chicken sleeps. */
public class Bedroom extends BaseClass {

	public Bedroom(Game g) {
		super(g);
	}

	public void draw(float tweenX, TextureRegion wall, TextureRegion floor, TextureRegion left, TextureRegion leftOn) {
		b.draw(wall, tweenX, 380);
		b.draw(floor, tweenX, 0);
		b.draw(leftOn, tweenX, 150);
	}

	public void drawInFront(float tweenX, TextureRegion bed) {
		b.draw(bed, tweenX + 480 - bed.getRegionWidth(), 20);
	}

	public void fixSleeping() {
	}

	public void landed() {
	}

	public void leaving() {
	}

	public void onLeaveRoom() {
	}

	public void tap() {
	}

	public void update(float delta) {
	}
}
