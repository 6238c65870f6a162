package com.briladex.chicken2;

import com.briladex.utils.BaseClass;

/** The settings window (menu button 4), drawn while g.settingsTween is above 0. */
public class Settings extends BaseClass {

	/** Volume of the music that plays; 0 while the music is off. */
	public float MUSIC_VOLUME = 1;

	public Settings(Game g) {
		super(g);
	}

	public void update(float delta) {
	}

	public void draw() {
	}

	public void saveData() {
	}
}
