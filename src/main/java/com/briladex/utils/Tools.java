package com.briladex.utils;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.briladex.chicken2.Chicken;

public class Tools {

	/** Screen pixels per virtual unit, set by Main every frame. */
	public static float Sx = 1, Sy = 1;

	public static boolean arrayContainsValue(int[] array, int value) {
		for (int i : array) if (i == value) return true;
		return false;
	}

	public static boolean arrayContainsValue(String[] array, String value) {
		for (String s : array) if (s.equals(value)) return true;
		return false;
	}

	/** Angle in degrees from the first point to the second. */
	public static float getAngle(float fromX, float fromY, float toX, float toY) {
		return MathUtils.atan2(toY - fromY, toX - fromX) * MathUtils.radiansToDegrees;
	}

	/** Fills regions with the atlas regions name0, name1, ... */
	public static void loadArray(TextureAtlas atlas, TextureRegion[] regions, String name) {
		for (int i = 0; i < regions.length; i++) regions[i] = atlas.findRegion(name + i);
	}

	/** Puts the chicken in the plain pose that the loading screen shows. */
	public static void setupLoadingScreen(Chicken chicken) {
		chicken.setIdle();
		chicken.setSize(1);
		chicken.setRotation(0);
		chicken.setShadowActive(true);
		chicken.setShadowAlpha(1);
		chicken.spine.getSkel().setColor(Color.WHITE);
	}

	/** Saves what the screen shows as a PNG at the external path. */
	public static void saveScreenshot(String path) {
		int w = Gdx.graphics.getBackBufferWidth(), h = Gdx.graphics.getBackBufferHeight();
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
		PixmapIO.writePNG(Gdx.files.external(path), pixmap);
		pixmap.dispose();
	}

	/** Makes the lock or the coin of a shop throb when a purchase is refused, unless it throbs already. */
	public static void throb(Tweenable t, TweenManager manager) {
		if (manager.containsTarget(t)) return;
		Tween.to(t, 0, 0.25f).ease(TweenEquations.easeInOutCubic).target(1).repeatYoyo(3, 0).start(manager);
	}
}
