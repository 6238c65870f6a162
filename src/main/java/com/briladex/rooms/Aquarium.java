package com.briladex.rooms;

import com.briladex.chicken2.Game;

/**
 * Its own code is not in the project: the blank room stands in for it, with the items that
 * utils.shop.Helper reads (the first one of each).
 */
public class Aquarium extends TEMPLATE {

	public int left, right, sand, shopFishType;

	public Aquarium(Game g) {
		super(g);
	}
}
