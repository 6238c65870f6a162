package com.briladex.chicken2;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.briladex.names.AppStrings;
import com.briladex.utils.BaseClass;
import com.briladex.utils.Tools;
import com.briladex.utils.Tweenable;

/** The chicken's needs, level and experience, shown in a bar at the top of the house. */
public class Stats extends BaseClass {

	static final String SAVE = "stats_";
	/** The needs, in the order of the reminder types that AlarmReceiver tells apart. */
	public static final int HUNGER = 0, HYGIENE = 1, SLEEP = 2;
	/** Hours each need takes to fall from full to empty. */
	static final float[] HOURS = {8, 12, 16};
	/** Below this a need is low, and the reminder for it is due. */
	static final float LOW = 0.25f;
	static final String[] REMINDERS = {"Your chicken is hungry!", "Your chicken needs a wash!", "Your chicken is sleepy!"};
	static final Color[] NEED_COLORS = {new Color(0xef6c00ff), new Color(0x0288d1ff), new Color(0x6a1b9aff)};
	/** How far toggle() slides the bar up (and the menu down, which subtracts tweenY). */
	static final float HIDDEN_Y = 150;
	static final float BAR_Y = 710;

	public int level = 1, experience;
	public float tweenY;
	/** Each need from 0 (empty) to 1 (full). */
	public float[] needs = new float[3];
	Tweenable slide = new Tweenable();
	TextureRegion barR, levelR;
	TextureRegion[] needR = new TextureRegion[3];

	public Stats(Game g) {
		super(g);
		TextureAtlas atlas = new TextureAtlas("main_room/stats.atlas");
		barR = atlas.findRegion("bar");
		levelR = atlas.findRegion("level");
		Tools.loadArray(atlas, needR, "need");
		loadData();
	}

	/** Experience needed to reach the next level. */
	int levelExperience() {
		return level * 100;
	}

	public void addExperience(int amount) {
		experience += amount;
		while (experience >= levelExperience()) {
			experience -= levelExperience();
			level++;
		}
	}

	/** Fills a need by the amount, up to full. */
	public void restore(int need, float amount) {
		needs[need] = Math.min(1, needs[need] + amount);
	}

	/** The needs fall as the seconds pass, in the app or while it was closed. */
	public void elapse(float seconds) {
		for (int i = 0; i < needs.length; i++) {
			needs[i] = Math.max(0, needs[i] - seconds / (HOURS[i] * 3600));
		}
	}

	/**
	 * Reminds of the need that runs low first. The host keeps one alarm for types 0 to 2 (a new one
	 * replaces the last), so only that one is set.
	 */
	public void setReminder() {
		int need = 0;
		float minutes = Float.MAX_VALUE;
		for (int i = 0; i < needs.length; i++) {
			float left = (needs[i] - LOW) * HOURS[i] * 60;
			if (left < minutes) {
				minutes = left;
				need = i;
			}
		}
		com.setNotification(AppStrings.notif_title, REMINDERS[need], Math.max(0, (int) minutes), need);
	}

	/** Slides the bar away while the shop is open, and back. */
	public void toggle() {
		Tween.to(slide, 0, 0.5f).target(slide.getValue() > 0 ? 0 : HIDDEN_Y).ease(TweenEquations.easeOutCubic).start(m.tweenManager);
	}

	public void update(float delta) {
		tweenY = slide.getValue();
	}

	public void draw() {
		float y = BAR_Y + tweenY;
		b.draw(barR, 0, y);
		m.drawTexture(levelR, 45, y + 45);
		a.font.setColor(Color.WHITE);
		a.font.getData().setScale(0.5f);
		a.font.draw(b, Integer.toString(level), 10, y + 57, 70, Align.center, false);
		drawBar(95, y + 62, 370, (float) experience / levelExperience(), Color.GOLD);
		for (int i = 0; i < needs.length; i++) {
			float x = 115 + i * 125;
			m.drawTexture(needR[i], x, y + 28);
			drawBar(x + 25, y + 21, 80, needs[i], NEED_COLORS[i]);
		}
	}

	/** A bar of the colour over a dark one, filled to the share. */
	private void drawBar(float x, float y, float width, float share, Color color) {
		b.setColor(0.2f, 0.2f, 0.2f, 1);
		b.draw(a.whiteR, x, y, width, 14);
		b.setColor(color);
		b.draw(a.whiteR, x, y, width * MathUtils.clamp(share, 0, 1), 14);
		b.setColor(Color.WHITE);
	}

	void loadData() {
		level = prefs.getInteger(SAVE + "level", 1);
		experience = prefs.getInteger(SAVE + "experience");
		for (int i = 0; i < needs.length; i++) {
			needs[i] = prefs.getFloat(SAVE + "need" + i, 1);
		}
	}

	public void saveData() {
		prefs.putInteger(SAVE + "level", level);
		prefs.putInteger(SAVE + "experience", experience);
		for (int i = 0; i < needs.length; i++) {
			prefs.putFloat(SAVE + "need" + i, needs[i]);
		}
	}
}
