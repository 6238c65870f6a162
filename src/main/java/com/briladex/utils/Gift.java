package com.briladex.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.briladex.chicken2.Game;

/** A gift that appears in the house now and then; tapping it gives coins. */
public class Gift extends BaseClass {

	static final String SAVE = "gift_";
	static final int COINS = 100;
	/** Where it lies: on the floor at the right, clear of the menu button and the rooms' items. */
	static final float X = 420, Y = 180, HALF_SIZE = 40;

	public boolean active;
	TextureRegion giftR;
	float time;

	public Gift(Game g) {
		super(g);
		giftR = new TextureRegion(new Texture("main_room/gift.png"));
		// Nothing else loads it, so it restores itself.
		loadData();
	}

	public void activate() {
		active = true;
	}

	/** A tap on it opens it. */
	public void update(float delta) {
		time += delta;
		if (active && m.justTouched && Math.abs(m.x - X) < HALF_SIZE && Math.abs(m.y - Y) < HALF_SIZE) {
			active = false;
			g.addCoins(COINS);
			g.playSound(a.coinS);
		}
	}

	/** Wobbles where it lies. */
	public void draw() {
		if (active) m.drawTexture(giftR, X, Y, 1, MathUtils.sin(time * 6) * 8);
	}

	public void loadData() {
		active = prefs.getBoolean(SAVE + "active");
	}

	public void saveData() {
		prefs.putBoolean(SAVE + "active", active);
	}
}
