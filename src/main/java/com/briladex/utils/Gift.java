package com.briladex.utils;

import com.briladex.chicken2.Game;

/** A gift that appears in the house now and then; tapping it gives coins. */
public class Gift extends BaseClass {

	public boolean active;

	public Gift(Game g) {
		super(g);
	}

	public void activate() {
		active = true;
	}

	public void update(float delta) {
	}

	public void draw() {
	}

	public void saveData() {
	}
}
