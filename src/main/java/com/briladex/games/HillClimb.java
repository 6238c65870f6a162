package com.briladex.games;

import com.briladex.chicken2.Game;
import com.briladex.rooms.TEMPLATE;

/** Its own code is not in the project: the blank room stands in for it. */
public class HillClimb extends TEMPLATE {

	boolean garageExit;

	public HillClimb(Game g) {
		super(g);
	}

	/** The next leave() goes back to the garage instead of the house. */
	public void setGarageExit() {
		garageExit = true;
	}

	@Override
	public void leave() {
		if (!garageExit) {
			super.leave();
			return;
		}
		garageExit = false;
		g.appToLoad = g.garage;
		g.appTransition.start(2);
	}
}
