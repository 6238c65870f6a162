package com.briladex.chicken2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.briladex.utils.BaseClass;
import com.briladex.utils.Tools;

/** The bathroom: the chicken's droppings and the washer. */
public class Bathroom extends BaseClass {

	static final String SAVE = "bathroom_";
	/** Bottom of the toilet and the washer, on the floor just under where it meets the wall. */
	static final float FLOOR = 420;
	/** Seconds of poopT per dropping. */
	static final float POOP_CD = 3600;
	static final float WASH_TIME = 4, CLEAN_HYGIENE = 0.1f;
	static final int CLEAN_EXPERIENCE = 5, WASH_EXPERIENCE = 20;
	/** Where droppings can lie, clear of the chicken, the furniture and the gift. */
	static final float[][] SPOTS = {{80, 170}, {110, 300}, {370, 300}, {70, 390}, {400, 390}};

	public float poopT;
	boolean[] poop = new boolean[SPOTS.length];
	boolean washerOn;
	float washT;
	TextureRegion poopR;
	TextureRegion[] leftR = new TextureRegion[10];

	public Bathroom(Game g) {
		super(g);
		TextureAtlas atlas = new TextureAtlas("main_room/bathroom.atlas");
		poopR = atlas.findRegion("poop");
		Tools.loadArray(atlas, leftR, "left");
	}

	public void draw(float tweenX, TextureRegion wall, TextureRegion floor, int leftIndex, TextureRegion right, TextureRegion rightOn) {
		b.draw(wall, tweenX, 400);
		b.draw(floor, tweenX, 0);
		b.draw(leftR[leftIndex], tweenX, FLOOR);
		b.draw(washerOn ? rightOn : right, tweenX + 480 - right.getRegionWidth(), FLOOR);
		for (int i = 0; i < SPOTS.length; i++) {
			if (poop[i]) m.drawTexture(poopR, tweenX + SPOTS[i][0], SPOTS[i][1]);
		}
	}

	public void drawInFront(float tweenX) {
	}

	public void loadData() {
		poopT = prefs.getFloat(SAVE + "poopT");
		for (int i = 0; i < poop.length; i++) {
			poop[i] = prefs.getBoolean(SAVE + "poop" + i);
		}
	}

	public void saveData() {
		prefs.putFloat(SAVE + "poopT", poopT);
		for (int i = 0; i < poop.length; i++) {
			prefs.putBoolean(SAVE + "poop" + i, poop[i]);
		}
	}

	/** The washer stops when the chicken leaves. */
	public void onLeaveRoom() {
		washerOn = false;
	}

	/** Cleans the dropping tapped, or starts the washer. */
	public void tap() {
		for (int i = 0; i < SPOTS.length; i++) {
			if (poop[i] && Math.abs(m.x - SPOTS[i][0]) < 35 && Math.abs(m.y - SPOTS[i][1]) < 30) {
				poop[i] = false;
				g.stats.restore(Stats.HYGIENE, CLEAN_HYGIENE);
				g.stats.addExperience(CLEAN_EXPERIENCE);
				g.playSound(a.swoshS);
				return;
			}
		}
		int right = g.mainRoom.interior[MainRoom.BATHROOM][MainRoom.RIGHT];
		if (!washerOn && m.x > 480 - MainRoom.BATHROOM_RIGHT_WIDTH[right] && m.y > FLOOR
				&& m.y < FLOOR + MainRoom.BATHROOM_RIGHT_HEIGHT[right]) {
			washerOn = true;
			washT = WASH_TIME;
			g.chicken.setAnimation("washing", true);
			g.playSound(a.swoshS);
		}
	}

	/** Runs the washer; when it is done the chicken is clean. */
	public void update(float delta) {
		if (washerOn) {
			washT -= delta;
			if (washT <= 0) {
				washerOn = false;
				g.stats.restore(Stats.HYGIENE, 1);
				g.stats.addExperience(WASH_EXPERIENCE);
				g.chicken.setIdle();
			}
		}
	}

	/** Every POOP_CD of poopT drops one more on a free spot, in any room or app. */
	public void updateAlways(float delta) {
		while (poopT >= POOP_CD) {
			poopT -= POOP_CD;
			int free = 0;
			for (boolean p : poop) {
				if (!p) free++;
			}
			if (free == 0) continue;
			int spot = MathUtils.random(free - 1);
			for (int i = 0; i < poop.length; i++) {
				if (!poop[i] && spot-- == 0) poop[i] = true;
			}
		}
	}

	public boolean washerActive() {
		return washerOn;
	}
}
