/*
 * Builds and poses the pet from a Spine skeleton. The constructor finds the pupil and eye bones,
 * reads the saved wardrobe only for the main chicken, dresses it and starts the standing
 * animation. Callers change the public fields and then call resetClothes to dress it, or the
 * setters before draw, which applies size and rotation, advances the animation and puts the shadow
 * under the skeleton each frame. lookAt, moveEyes and moveEyesRandomly give both pupils one shared
 * offset. loadData and saveData keep the wardrobe in the game's Preferences under keys starting
 * with SAVE.
 */
package com.briladex.chicken2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.briladex.utils.SpineObject;
import com.briladex.utils.Tools;
import com.briladex.utils.shop.Colored;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;

/**
 * The pet: a Spine skeleton that wears the clothes in its fields, with a shadow and eyes that
 * follow a point. new Chicken(g, false) is another chicken (a restaurant customer).
 */
public class Chicken {

	/**
	 * Largest offset of a pupil from the eye's middle: lookAt always uses all of it, a random
	 * glance any share from zero up to it.
	 */
	static final float EYE_RANGE = 7.24f;

	Game g;
	boolean main;
	public SpineObject spine;
	/**
	 * Only the left eye's world position is used as the point lookAt measures its angle from, so
	 * both pupils turn by that one angle.
	 */
	Bone pupilLeft, pupilRight, eyeLeft;

	public int shirt, hat, glasses, pupils, skin, beard, mood;
	public boolean shirtVisible, hatVisible, glassesVisible, beardVisible;
	public Color shirtColor = new Color(Color.WHITE), hatColor = new Color(Color.WHITE),
			glassesColor = new Color(Color.WHITE), beardColor = new Color(Color.WHITE);

	/**
	 * eyeT counts down to the next random glance; starting at zero, the first moveEyesRandomly
	 * call glances at once.
	 */
	float size = 1, rotation, shadowAlpha = 1, eyeT;
	boolean shadowActive = true;

	public Chicken(Game g, boolean main) {
		this.g = g;
		this.main = main;
		spine = new SpineObject(g, g.a.chickenD);
		Skeleton skel = spine.getSkel();
		pupilLeft = skel.findBone("Pupil_Left");
		pupilRight = skel.findBone("Pupil_Right");
		eyeLeft = skel.findBone("Eye_Left");
		// Any chicken but the main one skips this and keeps item 0 of each type, nothing worn and
		// white colours, until a caller sets its fields.
		if (main) loadData();
		resetClothes();
		setIdle();
	}

	/** Advances the animation by delta and draws the chicken standing at (x, y); the batch must be begun. */
	public void draw(float x, float y, float delta) {
		Skeleton skel = spine.getSkel();
		spine.setPosition(x, y);
		spine.setSize(size);
		skel.getRootBone().setRotation(rotation);
		spine.update(delta);
		if (shadowActive) {
			TextureRegion shadow = g.a.petShadowR;
			float w = shadow.getRegionWidth() * size, h = shadow.getRegionHeight() * size;
			// The skeleton's alpha scales the shadow, so fading the chicken fades it too:
			// shadowAlpha 1 with skeleton alpha 0.5 draws it at 0.5.
			g.b.setColor(1, 1, 1, shadowAlpha * skel.getColor().a);
			// Centred on (x, y) and scaled with the chicken: a 100 by 40 region at size 1.5 spans
			// 150 by 60 from (x - 75, y - 30).
			g.b.draw(shadow, x - w / 2, y - h / 2, w, h);
			g.b.setColor(Color.WHITE);
		}
		// Drawn after the shadow so the chicken covers it.
		spine.draw();
	}

	/** Turns the pupils toward (x, y). */
	public void lookAt(float x, float y) {
		moveEyes(Tools.getAngle(eyeLeft.getWorldX(), eyeLeft.getWorldY(), x, y), EYE_RANGE);
	}

	/** Puts the pupils distance away from the middle of the eyes, at the angle in degrees. */
	public void moveEyes(float angle, float distance) {
		// Angle 90 with distance 7.24 gives (0, 7.24), so the pupils move straight up.
		float px = MathUtils.cosDeg(angle) * distance, py = MathUtils.sinDeg(angle) * distance;
		pupilLeft.setPosition(px, py);
		pupilRight.setPosition(px, py);
	}

	/** Glances somewhere else every one to three seconds. */
	public void moveEyesRandomly(float delta) {
		eyeT -= delta;
		if (eyeT <= 0) {
			eyeT = MathUtils.random(1f, 3f);
			moveEyes(MathUtils.random(360f), MathUtils.random(EYE_RANGE));
		}
	}

	/** A one-shot animation goes back to standing when it ends. */
	public void setAnimation(String name, boolean loop) {
		spine.setAnimation(name, loop);
		// Queued to start when the one-shot animation ends.
		if (!loop) spine.addAnimation("idle0", true);
	}

	public void setIdle() {
		spine.setAnimation("idle0", true);
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public void setShadowActive(boolean active) {
		shadowActive = active;
	}

	public void setShadowAlpha(float alpha) {
		shadowAlpha = alpha;
	}

	/** Puts on the clothes, skin and pupils that the fields name, in their colours. */
	public void resetClothes() {
		Skeleton skel = spine.getSkel();
		skel.setAttachment("Body", "skin" + skin);
		skel.setAttachment("Pupil_Left", "pupil" + pupils);
		skel.setAttachment("Pupil_Right", "pupil" + pupils);
		// An item absent from Colored's list is tinted plain white, whatever its colour field
		// holds.
		wear(skel, "Shirt", "shirt" + shirt, shirtVisible, Tools.arrayContainsValue(Colored.SHIRT, shirt) ? shirtColor : Color.WHITE);
		wear(skel, "Hat", "hat" + hat, hatVisible, Tools.arrayContainsValue(Colored.HAT, hat) ? hatColor : Color.WHITE);
		wear(skel, "Glasses", "glasses" + glasses, glassesVisible, Tools.arrayContainsValue(Colored.GLASSES, glasses) ? glassesColor : Color.WHITE);
		wear(skel, "Beard", "beard" + beard, beardVisible, Tools.arrayContainsValue(Colored.BEARD, beard) ? beardColor : Color.WHITE);
	}

	private void wear(Skeleton skel, String slotName, String item, boolean visible, Color color) {
		Slot slot = skel.findSlot(slotName);
		// A hidden item empties the slot, though its colour is still set below.
		slot.setAttachment(visible ? skel.getAttachment(slotName, item) : null);
		slot.getColor().set(color);
	}

	static final String SAVE = "chicken_";

	void loadData() {
		shirt = g.prefs.getInteger(SAVE + "shirt");
		hat = g.prefs.getInteger(SAVE + "hat");
		glasses = g.prefs.getInteger(SAVE + "glasses");
		pupils = g.prefs.getInteger(SAVE + "pupils");
		skin = g.prefs.getInteger(SAVE + "skin");
		beard = g.prefs.getInteger(SAVE + "beard");
		shirtVisible = g.prefs.getBoolean(SAVE + "shirtVisible");
		hatVisible = g.prefs.getBoolean(SAVE + "hatVisible");
		glassesVisible = g.prefs.getBoolean(SAVE + "glassesVisible");
		beardVisible = g.prefs.getBoolean(SAVE + "beardVisible");
		// The default -1 has every bit set, which rgba8888 reads as opaque white, so a colour
		// never saved loads as white.
		shirtColor.set(g.prefs.getInteger(SAVE + "shirtColor", -1));
		hatColor.set(g.prefs.getInteger(SAVE + "hatColor", -1));
		glassesColor.set(g.prefs.getInteger(SAVE + "glassesColor", -1));
		beardColor.set(g.prefs.getInteger(SAVE + "beardColor", -1));
	}

	void saveData() {
		g.prefs.putInteger(SAVE + "shirt", shirt);
		g.prefs.putInteger(SAVE + "hat", hat);
		g.prefs.putInteger(SAVE + "glasses", glasses);
		g.prefs.putInteger(SAVE + "pupils", pupils);
		g.prefs.putInteger(SAVE + "skin", skin);
		g.prefs.putInteger(SAVE + "beard", beard);
		g.prefs.putBoolean(SAVE + "shirtVisible", shirtVisible);
		g.prefs.putBoolean(SAVE + "hatVisible", hatVisible);
		g.prefs.putBoolean(SAVE + "glassesVisible", glassesVisible);
		g.prefs.putBoolean(SAVE + "beardVisible", beardVisible);
		// Packed as rgba8888 ints, the form loadData reads back.
		g.prefs.putInteger(SAVE + "shirtColor", Color.rgba8888(shirtColor));
		g.prefs.putInteger(SAVE + "hatColor", Color.rgba8888(hatColor));
		g.prefs.putInteger(SAVE + "glassesColor", Color.rgba8888(glassesColor));
		g.prefs.putInteger(SAVE + "beardColor", Color.rgba8888(beardColor));
	}
}
