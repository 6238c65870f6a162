package com.briladex.rooms;

import com.briladex.chicken2.Game;

/** Its own code is not in the project: the blank room stands in for it. */
public class Toys extends TEMPLATE {

	public Toys(Game g) {
		super(g);
	}
}
