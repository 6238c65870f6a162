package com.briladex.chicken2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briladex.utils.BaseClass;

/** The bathroom: the chicken's droppings and the washer. */
public class Bathroom extends BaseClass {

	public float poopT;

	public Bathroom(Game g) {
		super(g);
	}

	public void draw(float tweenX, TextureRegion wall, TextureRegion floor, int leftIndex, TextureRegion right, TextureRegion rightOn) {
		b.draw(wall, tweenX, 400);
		b.draw(floor, tweenX, 0);
		b.draw(right, tweenX + 480 - right.getRegionWidth(), 150);
	}

	public void drawInFront(float tweenX) {
	}

	public void loadData() {
	}

	public void saveData() {
	}

	public void onLeaveRoom() {
	}

	public void tap() {
	}

	public void update(float delta) {
	}

	public void updateAlways(float delta) {
	}

	public boolean washerActive() {
		return false;
	}
}
