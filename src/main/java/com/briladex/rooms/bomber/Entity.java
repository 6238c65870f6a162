package com.briladex.rooms.bomber;

/** A thing on Bomber's board; Bomber draws them from the top down by comparableY. */
public class Entity {

	final Bomber bomber;
	public float comparableY;

	public Entity(Bomber bomber) {
		this.bomber = bomber;
	}

	public void draw() {
	}
}
