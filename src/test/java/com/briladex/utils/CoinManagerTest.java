/*
 * Checks that CoinManager draws its flying coins through the camera the caller sets on the batch,
 * steers them to the coin counter, and drops each one from its list on arrival.
 */
package com.briladex.utils;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.briladex.GameTest;

import org.junit.Test;

public class CoinManagerTest extends GameTest {

	@Test
	public void coinsFlyToTheCounterThroughTheCallersCameraAndVanishThere() {
		frame(); // the house puts the counter at (40, 665) on the screen
		OrthographicCamera cam = new OrthographicCamera(480, 800);
		cam.position.set(540, 400, 0); // a world seen 300 to the right of the screen
		cam.update();
		CoinManager coins = new CoinManager(g);
		coins.addCoins(4, 600, 100, 0.8f);
		CoinManager.FlyingCoin first = coins.coins.first();
		float x = 0, y = 0;
		for (int i = 0; i < 120 && coins.coins.size > 0; i++) {
			g.b.setProjectionMatrix(cam.combined);
			g.b.begin();
			coins.draw();
			g.b.end();
			if (coins.coins.contains(first, true)) {
				x = first.pos.x;
				y = first.pos.y;
			}
			coins.update(1 / 60f);
		}
		assertEquals(0, coins.coins.size);
		// The camera centre at x 540 sits 300 right of the screen centre 240, so the counter at
		// screen x 40 is world x 340; its y of 400 is half the 800 height, so y 665 is unchanged.
		assertEquals(340, x, 40);
		assertEquals(665, y, 40);
	}
}
