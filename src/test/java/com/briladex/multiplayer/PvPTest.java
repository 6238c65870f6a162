/*
 * Checks that PvP stops a quick-game search when a peer drops or a game starts.
 */
package com.briladex.multiplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PvPTest {

	@Test
	public void withoutParticipantsADroppedPeerOrAStartEndsTheSession() {
		// Both constructor arguments are null, so the session runs with no participants.
		PvP pvp = new PvP(null, null);
		pvp.searchForQuickGame(3, 2);
		assertTrue(pvp.searchingForQuickGame);
		pvp.onP2PDisconnected("peer");
		assertFalse(pvp.searchingForQuickGame);
		pvp.searchForQuickGame(3, 1);
		pvp.startGame();
		assertFalse(pvp.searchingForQuickGame);
	}
}
