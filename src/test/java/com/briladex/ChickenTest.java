/*
 * Checks the chicken in a running headless game: its left pupil tracks a point, a one-shot
 * animation returns to the idle loop, and a second chicken wears what its fields say.
 */
package com.briladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.briladex.chicken2.Chicken;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;

import org.junit.Test;

public class ChickenTest extends GameTest {

	@Test
	public void itsEyesFollowAPoint() {
		// One frame first, so that the bones have world positions before lookAt reads Eye_Left's.
		frame();
		Bone pupil = g.chicken.spine.getSkel().findBone("Pupil_Left");
		// The target is level with the eye and far to the right, so the pupil moves only along x.
		g.chicken.lookAt(1000, g.chicken.spine.getSkel().findBone("Eye_Left").getWorldY());
		assertEquals(7.24f, pupil.getX(), 0.05f);
		assertEquals(0, pupil.getY(), 0.05f);
		g.chicken.moveEyes(90, 5);
		assertEquals(5, pupil.getY(), 0.01f);
	}

	@Test
	public void aOneShotAnimationGoesBackToStanding() {
		g.chicken.setAnimation("jump_mouth0", false);
		assertTrue(g.chicken.spine.isAnimationActive("jump_mouth0"));
		// At the mocked delta of 1/60 s, 60 frames make one second of game time.
		frames(60);
		assertTrue(g.chicken.spine.isAnimationActive("idle0"));
	}

	@Test
	public void itWearsWhatItsFieldsSayInTheColourOfColouredItems() {
		Chicken c = new Chicken(g, false);
		assertNotSame(g.chicken.spine.getSkel(), c.spine.getSkel());
		c.shirt = 1; // coloured
		c.shirtVisible = true;
		c.shirtColor = new Color(Color.RED);
		c.hat = 4; // not coloured
		c.hatVisible = true;
		c.hatColor = new Color(Color.BLUE);
		// resetClothes puts the fields onto the skeleton: the coloured shirt takes shirtColor,
		// while the hat stays white.
		c.resetClothes();
		Slot shirt = c.spine.getSkel().findSlot("Shirt"), hat = c.spine.getSkel().findSlot("Hat");
		assertEquals("shirt1", shirt.getAttachment().getName());
		assertEquals(Color.RED, shirt.getColor());
		assertEquals("hat4", hat.getAttachment().getName());
		assertEquals(Color.WHITE, hat.getColor());
		c.hatVisible = false;
		c.resetClothes();
		assertNull(hat.getAttachment());
		// The game's own chicken has a separate skeleton, and it shows no shirt.
		assertFalse(g.chicken.spine.getSkel().findSlot("Shirt").getAttachment() != null);
	}
}
