package com.briladex.rooms.bomber;

/** A multiplayer message waiting to be carried out: its type and its numbers. */
public class MQueue {

	public int type;
	public int[] data;

	public MQueue(int type, int... data) {
		this.type = type;
		this.data = data;
	}
}
