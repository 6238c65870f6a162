package com.briladex.rooms.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Circle;
import com.briladex.GameTest;

import org.junit.Test;

public class RestaurantTest extends GameTest {

	static final int STOVEL = Restaurant.Category.STOVEL.ordinal();

	Restaurant r;

	void open() throws InterruptedException {
		g.appToLoad = g.restaurant;
		g.appTransition.start(0);
		until(() -> g.app == g.restaurant && !g.app.loadingAssets && !g.appTransition.active(), 600);
		r = g.restaurant;
	}

	/** Taps the station and waits until the player has got there. */
	void visit(int station) throws InterruptedException {
		Circle c = r.player.stations[station];
		tap(c.x, c.y);
		until(() -> r.player.pos.dst(r.player.target) <= 3, 300);
		frame();
	}

	Customer waitingToOrder() {
		for (Customer c : r.customer)
			if (c.waitingToOrder) return c;
		return null;
	}

	@Test
	public void aCustomerOrdersIsServedTheDishAndPays() throws Exception {
		open();
		until(() -> waitingToOrder() != null, 900);
		Customer c = waitingToOrder();
		visit(c.index); // take the order
		assertFalse(c.waitingToOrder);
		int[] dish = Player.DISHES[c.dishToOrder];
		for (int station : dish) {
			visit(station);
			if (station >= Player.POT && station <= Player.CUTTING) {
				Timer t = r.timer[station - Player.POT];
				assertTrue(t.active);
				until(() -> t.completed, 300);
				visit(station); // take it off
			}
		}
		assertEquals(dish.length, c.step);
		int coins = g.coins;
		visit(c.index); // serve
		assertTrue(c.eatingDish);
		until(() -> c.readyToPay, 300);
		visit(c.index); // take the money
		assertEquals(coins + 17, g.coins);
		until(() -> c.alpha == 0, 900); // gone through the door
	}

	@Test
	public void theShopSellsWhatTheLevelAllowsAndKeepsItAfterARestart() throws Exception {
		g.stats.level = 2;
		g.coins = 2000;
		open();
		tap(42, 377); // shop
		until(() -> r.shop.tween.getValue() == 1, 60);
		tap(555, 50);
		tap(555, 50); // left stove item 2: 1200 coins from level 5
		tap(400, 50);
		assertEquals(2000, g.coins);
		assertFalse(r.shop.unlocked);
		tap(245, 50); // item 1: 400 coins from level 2
		tap(400, 50);
		assertEquals(1600, g.coins);
		assertTrue(r.shop.unlocked && r.shop.equipped);
		assertEquals(1, r.interior[STOVEL]);

		main.pause();
		restart();
		open();
		assertEquals(1, r.interior[STOVEL]); // still on after the restart
		tap(42, 377);
		until(() -> r.shop.tween.getValue() == 1, 60);
		tap(555, 50);
		tap(245, 50); // back to item 1: bought, no price
		assertTrue(r.shop.unlocked);
		tap(400, 50);
		assertEquals(1600, g.coins);
		tap(591, 308); // the right stove's item 1 is still for sale
		tap(555, 50);
		assertFalse(r.shop.unlocked);
	}

	int dirt() {
		for (int i = 0; i < r.dirty.length; i++)
			if (r.dirty[i]) return i;
		return -1;
	}

	@Test
	public void dirtComesWithTimeAndTheDusterWipesItOff() throws Exception {
		open();
		until(() -> dirt() >= 0, 4000);
		int i = dirt();
		until(() -> r.dirtAlpha[i] == 1, 200);
		tap(182, 392); // take the duster
		Circle d = r.dirtCircle[i];
		press(d.x, d.y - 85); // it wipes 85 above the finger
		input.justTouched = false;
		frames(90);
		release();
		frame();
		assertFalse(r.dirty[i]);
		assertEquals(0, r.dirtAlpha[i], 0);
	}
}
