package com.briladex.chicken2;

import com.briladex.utils.BaseClass;

/** The chicken's needs, level and experience, shown in a bar at the top of the house. */
public class Stats extends BaseClass {

	public int level = 1;
	public float tweenY;

	public Stats(Game g) {
		super(g);
	}

	public void addExperience(int amount) {
	}

	public void toggle() {
	}

	public void update(float delta) {
	}

	public void draw() {
	}

	public void saveData() {
	}
}
