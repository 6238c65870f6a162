package com.briladex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest extends GameTest {

	@Test
	public void aGameTileOpensItsScreenAndItsExitReturnsToTheHouse() throws Exception {
		frame();
		tap(416, 84); // menu
		frames(70);
		tap(439, 340); // games
		frames(40);
		assertTrue(g.menu.appWindowOpen);
		tap(180, 425); // sixth tile: Dance
		until(() -> g.app == g.appLoader.dance && !g.app.loadingAssets && !g.appTransition.active(), 300);
		assertFalse(main.portrait == false);
		tap(432, 660); // exit
		until(() -> g.app == null && !g.appTransition.active(), 300);
		assertNull(g.app);
	}
}
