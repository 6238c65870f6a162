package com.briladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void startsInTheHouseWithTheChicken() {
		frames(3);
		assertNull(g.app);
		assertNotNull(g.mainRoom.kitchen);
		assertTrue(g.chicken.spine.isAnimationActive("idle0"));
		verify(host).postConstruct(false);
		assertEquals(100, g.coins);
	}
}
