package com.briladex.chicken2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briladex.utils.BaseClass;

/** The kitchen: its fridge and the food the chicken eats. */
public class Kitchen extends BaseClass {

	public Kitchen(Game g) {
		super(g);
	}

	public void draw(float tweenX, TextureRegion wall, TextureRegion floor, TextureRegion left, int rightIndex) {
		b.draw(wall, tweenX, 380);
		b.draw(floor, tweenX, 0);
		b.draw(left, tweenX, 150);
	}

	public void drawInFront(float tweenX) {
	}

	public void fixFoodOrigin() {
	}

	public boolean fridgeActive() {
		return false;
	}

	public void loadData() {
	}

	public void saveData() {
	}

	public void onMicPermissionGranted() {
	}

	public void tap() {
	}

	public void update(float delta) {
	}
}
