package com.briladex.chicken2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.briladex.interfaces.DragableListener;
import com.briladex.interfaces.VoiceListener;
import com.briladex.utils.BaseClass;
import com.briladex.utils.DragableObject;
import com.briladex.utils.Tools;
import com.briladex.utils.VoiceRecorder;
import com.briladex.utils.shop.Prices;

/**
 * The kitchen: its fridge and the food the chicken eats. A food bought in the fridge goes on the
 * table, from where it is dragged to the chicken. A tap on the chicken records the player and the
 * chicken says it back.
 */
public class Kitchen extends BaseClass {

	static final String SAVE = "kitchen_";
	static final String MIC_FAILED = "The microphone could not be used";
	/** Bottom of the fridge and the table, on the floor just under where it meets the wall. */
	static final float FLOOR = 360;
	static final int NONE = -1;
	/** Where a food waits on the table, and where it comes out of the fridge. */
	static final float FOOD_X = 380, FOOD_Y = 530, FRIDGE_X = 120, FRIDGE_Y = 500;
	/** The open fridge: a grid of 4 columns from the top left cell; the 20th cell closes it. */
	static final float PANEL_X = 240, PANEL_Y = 450, CELL_X = 90, CELL_Y = 610, CELL_W = 100, CELL_H = 85;
	/** The chicken standing at (240, 110). */
	static final float CHICKEN_LEFT = 165, CHICKEN_RIGHT = 315, CHICKEN_BOTTOM = 110, CHICKEN_TOP = 310;
	/** Above this hunger the chicken is full. */
	static final float FULL = 0.9f;
	static final int FEED_EXPERIENCE = 10;

	int food = NONE;
	boolean fridgeOpen, micGranted;
	TextureRegion fridgeOpenR, fridgeCloseR;
	TextureRegion[] rightR = new TextureRegion[10], foodR = new TextureRegion[Prices.FOOD.length];
	DragableObject foodObject;
	VoiceRecorder recorder;
	/** Music volume before recording silenced it. */
	float musicVolume;
	boolean voiceActive;

	public Kitchen(Game g) {
		super(g);
		TextureAtlas atlas = new TextureAtlas("main_room/kitchen.atlas");
		fridgeOpenR = atlas.findRegion("fridgeOpen");
		fridgeCloseR = atlas.findRegion("fridgeClose");
		Tools.loadArray(atlas, rightR, "right");
		Tools.loadArray(atlas, foodR, "food");
		foodObject = new DragableObject(g, FOOD_X, FOOD_Y);
		foodObject.setListener(foodListener);
		recorder = new VoiceRecorder(g);
		recorder.setListener(voiceListener);
	}

	final DragableListener foodListener = new DragableListener() {
		@Override
		public void releasedObject(float x, float y) {
			if (!onChicken(x, y)) return;
			if (g.stats.needs[Stats.HUNGER] >= FULL) {
				g.chicken.setAnimation("food_refuse", false);
				return;
			}
			g.chicken.setAnimation("food_chew", false);
			// Dearer food fills more.
			g.stats.restore(Stats.HUNGER, Prices.FOOD[food] / 200f);
			g.stats.addExperience(FEED_EXPERIENCE);
			food = NONE;
		}
	};

	/**
	 * Called from the recorder's thread (failedToRecord from update()), so the game is changed on
	 * the render thread.
	 */
	final VoiceListener voiceListener = new VoiceListener() {
		@Override
		public void startRecording() {
		}

		@Override
		public void startPlayback() {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (g.chicken.spine.isAnimationActive("listening")) g.chicken.setAnimation("talking", true);
				}
			});
		}

		@Override
		public void finished() {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					endVoice();
				}
			});
		}

		@Override
		public void failedToRecord() {
			// Asks again next time: the permission may have been taken back.
			micGranted = false;
			com.showToast(MIC_FAILED, false);
			endVoice();
		}
	};

	boolean onChicken(float x, float y) {
		return x > CHICKEN_LEFT && x < CHICKEN_RIGHT && y > CHICKEN_BOTTOM && y < CHICKEN_TOP;
	}

	public void draw(float tweenX, TextureRegion wall, TextureRegion floor, TextureRegion left, int rightIndex) {
		b.draw(wall, tweenX, 380);
		b.draw(floor, tweenX, 0);
		b.draw(left, tweenX, FLOOR);
		b.draw(rightR[rightIndex], tweenX + 480 - rightR[rightIndex].getRegionWidth(), FLOOR);
	}

	/** The food over the chicken, and the open fridge over everything in the room. */
	public void drawInFront(float tweenX) {
		if (food != NONE) foodObject.draw(foodR[food], tweenX, 0, 1, 0, foodR[food].getRegionWidth() / 2, foodR[food].getRegionHeight() / 2);
		if (!fridgeOpen) return;
		m.drawTexture(fridgeOpenR, PANEL_X + tweenX, PANEL_Y);
		a.font.getData().setScale(0.35f);
		a.font.setColor(Color.BLACK);
		for (int i = 0; i < foodR.length; i++) {
			float x = CELL_X + (i % 4) * CELL_W + tweenX, y = CELL_Y - (i / 4) * CELL_H;
			// Greyed when the coins don't reach.
			if (g.coins < Prices.FOOD[i]) b.setColor(0.4f, 0.4f, 0.4f, 1);
			m.drawTexture(foodR[i], x, y + 8);
			b.setColor(Color.WHITE);
			a.font.draw(b, Integer.toString(Prices.FOOD[i]), x - 40, y - 26, 80, Align.center, false);
		}
		m.drawTexture(fridgeCloseR, CELL_X + 3 * CELL_W + tweenX, CELL_Y - 4 * CELL_H);
	}

	/** A food left halfway (say, when an app opened) goes back to the table. */
	public void fixFoodOrigin() {
		foodObject.reset();
		foodObject.setPosition(foodObject.getOrigX(), foodObject.getOrigY());
	}

	/** While open, the menu and the room changes hold still. */
	public boolean fridgeActive() {
		return fridgeOpen;
	}

	public void loadData() {
		food = prefs.getInteger(SAVE + "food", NONE);
		micGranted = prefs.getBoolean(SAVE + "micGranted");
	}

	public void saveData() {
		prefs.putInteger(SAVE + "food", food);
		prefs.putBoolean(SAVE + "micGranted", micGranted);
	}

	/**
	 * The host calls this once the microphone may be used. It may come from another thread, so the
	 * recording starts on the render thread.
	 */
	public void onMicPermissionGranted() {
		micGranted = true;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				startVoice();
			}
		});
	}

	/** The chicken listens until the recorder plays the recording back. */
	void startVoice() {
		if (voiceActive) return;
		voiceActive = true;
		musicVolume = settings.MUSIC_VOLUME;
		recorder.start();
		g.chicken.setAnimation("listening", true);
	}

	/** Music comes back, and the chicken stops talking. */
	void endVoice() {
		voiceActive = false;
		settings.MUSIC_VOLUME = musicVolume;
		if (audio.music != null) audio.music.setVolume(musicVolume);
		if (g.chicken.spine.isAnimationActive("listening") || g.chicken.spine.isAnimationActive("talking")) g.chicken.setIdle();
	}

	/** Opens the fridge, buys from it, or has the chicken listen. */
	public void tap() {
		float x = m.x, y = m.y;
		if (fridgeOpen) {
			tapFridge(x, y);
			return;
		}
		int left = g.mainRoom.interior[MainRoom.KITCHEN][MainRoom.LEFT];
		// A food on the table is given before another is bought.
		if (food == NONE && x < MainRoom.KITCHEN_LEFT_WIDTH[left] && y > FLOOR && y < FLOOR + MainRoom.KITCHEN_LEFT_HEIGHT[left]) {
			fridgeOpen = true;
			g.playSound(a.menuButton1S);
		} else if (onChicken(x, y) && !voiceActive) {
			if (micGranted) startVoice();
			else com.requestPermissionMicrophone();
		}
	}

	/** A tap on a food buys it and puts it on the table; the last cell or outside closes. */
	private void tapFridge(float x, float y) {
		int column = (int) Math.floor((x - CELL_X + CELL_W / 2) / CELL_W), row = (int) Math.floor((CELL_Y + CELL_H / 2 - y) / CELL_H);
		int i = column + row * 4;
		if (column >= 0 && column < 4 && row >= 0 && i < foodR.length) {
			if (g.coins < Prices.FOOD[i]) {
				g.playSound(a.ouchS);
				return;
			}
			g.addCoins(-Prices.FOOD[i]);
			g.playSound(a.purchaseS);
			food = i;
			foodObject.setPosition(FRIDGE_X, FRIDGE_Y);
			foodObject.reset();
		}
		fridgeOpen = false;
	}

	/** Runs the recorder, and lets a finger take the food from the table. */
	public void update(float delta) {
		recorder.update(delta);
		if (food != NONE && !fridgeOpen && m.justTouched && foodObject.atOrigin() && Math.abs(m.x - FOOD_X) < 40
				&& Math.abs(m.y - FOOD_Y) < 40) {
			foodObject.startDraging();
		}
		foodObject.update(delta, m.x, m.y, m.isTouched);
	}
}
