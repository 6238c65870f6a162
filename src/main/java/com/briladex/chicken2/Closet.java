package com.briladex.chicken2;

import com.briladex.handlers.AppHandler;

/** The chicken's wardrobe (menu button 1). */
public class Closet extends AppHandler {

	public Closet(Game g) {
		super(g);
	}

	@Override
	public void update(float dt) {
	}

	@Override
	public void draw() {
	}

	@Override
	public void leave() {
		g.appTransition.start(1);
	}

	@Override
	public void load() {
		g.app = this;
	}

	@Override
	public void dispose() {
	}

	public void saveData() {
	}
}
