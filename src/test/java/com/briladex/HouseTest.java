/*
 * Drives the house by touch: a swipe or a room button starts a slide in which the chicken walks,
 * and about 70 frames let it finish. A swipe past the last room leaves the room as it was. The
 * managed texture count taken before and after checks that each room releases what it loaded.
 */
package com.briladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.briladex.chicken2.MainRoom;

import org.junit.Test;

public class HouseTest extends GameTest {

	@Test
	public void roomButtonsAndSwipesChangeRooms() {
		frame();
		int textures = Texture.getNumManagedTextures();
		swipe(300, 400, -200, 0);
		assertTrue(g.mainRoom.changingRoom);
		assertTrue(g.chicken.spine.isAnimationActive("walk"));
		frames(70);
		assertEquals(MainRoom.BATHROOM, g.mainRoom.room);
		tap(300, 80); // bedroom button
		frames(70);
		assertEquals(MainRoom.BEDROOM, g.mainRoom.room);
		swipe(300, 400, -200, 0); // no room past the bedroom
		frames(70);
		assertEquals(MainRoom.BEDROOM, g.mainRoom.room);
		tap(60, 80); // kitchen button
		frames(70);
		assertEquals(MainRoom.KITCHEN, g.mainRoom.room);
		assertEquals(textures, Texture.getNumManagedTextures()); // each room's textures go with it
	}
}
