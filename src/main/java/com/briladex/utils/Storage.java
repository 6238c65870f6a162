package com.briladex.utils;

import com.briladex.chicken2.Game;

/**
 * Which items of a room's shop are bought, kept in the preferences under the room's name: item i
 * of category c is bought when "name/unlocked_c_i" is true.
 */
public class Storage extends BaseClass {

	final String name;

	public Storage(Game g, String name) {
		super(g);
		this.name = name;
	}

	public boolean isUnlocked(int category, int item) {
		return prefs.getBoolean(key(category, item));
	}

	public void unlock(int category, int item) {
		prefs.putBoolean(key(category, item), true);
	}

	/** Writes the bought items to disk. */
	public void save() {
		prefs.flush();
	}

	String key(int category, int item) {
		return name + "/unlocked_" + category + "_" + item;
	}
}
