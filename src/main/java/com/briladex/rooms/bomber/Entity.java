package com.briladex.rooms.bomber;

/** A thing on Bomber's board; Bomber draws them from the top down by comparableY. */
public class Entity {

	public float comparableY;

	public void draw() {
	}
}
