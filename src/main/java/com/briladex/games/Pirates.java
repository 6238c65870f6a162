package com.briladex.games;

import com.briladex.chicken2.Game;
import com.briladex.rooms.TEMPLATE;

/** Its own code is not in the project: the blank room stands in for it. */
public class Pirates extends TEMPLATE {

	public Pirates(Game g) {
		super(g);
	}
}
