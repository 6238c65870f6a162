package com.briladex.utils;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briladex.chicken2.Game;
import com.briladex.chicken2.Main;
import com.briladex.chicken2.Settings;
import com.briladex.interfaces.Communicator;

/**
 * Hands every part of the game the shared objects that Game holds. Several names reach the same
 * object: g/game (Game), a/assets/audio/sizes (Assets), b/batch/sb (SpriteBatch),
 * m/main/drawer (Main) and com/ads (Communicator).
 */
public class BaseClass {

	public Game g, game;
	public Assets a, assets, audio, sizes;
	public SpriteBatch b, batch, sb;
	public Main m, main, drawer;
	public Communicator com, ads;
	public Preferences prefs;
	public Settings settings;

	// This frame's touch, copied from Main by the screens that read it
	public float delta, x, y;
	public boolean justTouched, isTouched;

	public BaseClass(Game g) {
		this.g = game = g;
		a = assets = audio = sizes = g.a;
		b = batch = sb = g.b;
		m = main = drawer = g.m;
		com = ads = g.com;
		prefs = g.prefs;
		settings = g.settings;
	}
}
