package com.briladex.games.jump;

import com.briladex.chicken2.Game;
import com.briladex.rooms.TEMPLATE;

/** Its own code is not in the project: the blank room stands in for it. */
public class Jump extends TEMPLATE {

	public Jump(Game g) {
		super(g);
	}
}
