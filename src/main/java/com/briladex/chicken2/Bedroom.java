package com.briladex.chicken2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briladex.utils.BaseClass;

/** The bedroom: the lamp and the bed where the chicken sleeps. */
public class Bedroom extends BaseClass {

	/** Bottom of the lamp, on the floor just under where it meets the wall. */
	static final float FLOOR = 360;
	/** Share of the sleep need restored per second asleep. */
	static final float SLEEP_GAIN = 1 / 120f;

	/** The lamp is lit. */
	boolean leftOn = true;
	boolean sleeping;

	public Bedroom(Game g) {
		super(g);
	}

	public void draw(float tweenX, TextureRegion wall, TextureRegion floor, TextureRegion left, TextureRegion leftOnR) {
		b.draw(wall, tweenX, 380);
		b.draw(floor, tweenX, 0);
		b.draw(leftOn ? leftOnR : left, tweenX, FLOOR);
	}

	/** The bed over the chicken, and the dark of the room while the lamp is off. */
	public void drawInFront(float tweenX, TextureRegion bed) {
		b.draw(bed, tweenX + 480 - bed.getRegionWidth(), 20);
		if (!leftOn) {
			b.setColor(0, 0, 0.1f, 0.6f);
			b.draw(a.whiteR, tweenX, 0, 480, 800);
			b.setColor(Color.WHITE);
		}
	}

	/** An app may have changed the chicken's animation. */
	public void fixSleeping() {
		if (sleeping) g.chicken.setAnimation("sleeping", true);
	}

	/** The chicken is in bed, where its shadow does not show. */
	public void landed() {
		g.chicken.setShadowAlpha(0);
	}

	/** The chicken wakes as it jumps out of bed; MainRoom has set the jump. */
	public void leaving() {
		sleeping = false;
	}

	/** The night lasts only while the chicken is here: the lamp is lit again. */
	public void onLeaveRoom() {
		leftOn = true;
	}

	/** Switches the lamp: in the dark the chicken sleeps, in the light it wakes. */
	public void tap() {
		int left = g.mainRoom.interior[MainRoom.BEDROOM][MainRoom.LEFT];
		if (m.x < MainRoom.BEDROOM_LEFT_WIDTH[left] && m.y > FLOOR && m.y < FLOOR + MainRoom.BEDROOM_LEFT_HEIGHT[left]) {
			leftOn = !leftOn;
			sleeping = !leftOn;
			g.playSound(a.menuButton1S);
			if (sleeping) g.chicken.setAnimation("sleeping", true);
			else g.chicken.setIdle();
		}
	}

	public void update(float delta) {
		if (sleeping) g.stats.restore(Stats.SLEEP, delta * SLEEP_GAIN);
	}
}
