package com.briladex.rooms;

import com.briladex.chicken2.Game;

/** Its own code is not in the project: the blank room stands in for it. */
public class PetEvolveWater extends TEMPLATE {

	public PetEvolveWater(Game g) {
		super(g);
	}
}
