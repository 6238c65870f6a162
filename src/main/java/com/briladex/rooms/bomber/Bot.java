package com.briladex.rooms.bomber;

/** Drives a player that no one controls. */
public class Bot {

	public Player p;
	public int bombsActive;

	public Bot(Bomber bomber, Player p) {
		this.p = p;
	}

	public void reset() {
	}

	public void update(float delta) {
	}
}
