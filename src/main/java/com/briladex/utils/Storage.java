package com.briladex.utils;

import com.briladex.chicken2.Game;

/** Which items of a room's shop are bought, saved under the room's name. */
public class Storage extends BaseClass {

	public Storage(Game g, String name) {
		super(g);
	}

	public boolean isUnlocked(int category, int item) {
		return false;
	}

	public void unlock(int category, int item) {
	}

	public void save() {
	}
}
