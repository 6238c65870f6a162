package com.briladex.rooms.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.briladex.GameTest;
import com.briladex.misc.Language;
import com.briladex.utils.multiplayer.BomberEncoding;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.junit.Test;

public class BomberTest extends GameTest {

	Bomber bo;

	/** Opens the room the way the rooms window does. */
	void open() throws Exception {
		bo = g.bomber;
		g.appToLoad = bo;
		g.appTransition.start(0);
		until(() -> g.app == bo && !g.app.loadingAssets && !g.appTransition.active(), 600);
	}

	/** Starts a match against the bots and waits out the countdown. */
	void startMatch() throws Exception {
		tap(400, 271);
		until(() -> bo.startCountdown <= 0, 300);
	}

	/** A board with nothing on it, and the bots out of the way. */
	void emptyBoard() throws Exception {
		open();
		startMatch();
		for (int x = 0; x < 9; x++) for (int y = 0; y < 9; y++) bo.removeCrate(x, y);
		for (int i = 1; i < 4; i++) bo.players.get(i).active = false;
	}

	Block block(int x, int y, int type, int powerup) {
		Block block = new Block(bo, x, y, type);
		block.powerupToDrop = powerup;
		bo.blocks.add(block);
		return block;
	}

	void put(Player p, int x, int y) {
		p.pos.set(bo.getX(x), bo.getY(y));
		p.tileX = x;
		p.tileY = y;
	}

	/** Taps the fire button, which drops a bomb where the player stands. */
	void fire() {
		tap(700, 100);
	}

	@Test
	public void aMatchAgainstTheBotsPlaysToAWinnerAndANewOneStarts() throws Exception {
		open();
		assertTrue(bo.menu);
		tap(194 + 109.578f * 2 + 41, 110); // the third character
		startMatch();
		Player me = bo.player;
		assertEquals("character2", me.charActive.getSkel().getSkin().getName());
		assertEquals("character0", bo.players.get(2).charActive.getSkel().getSkin().getName());
		press(160, 100); // joystick to the right, along the free bottom row
		frames(10);
		release();
		assertTrue(me.pos.x > bo.getX(0));
		assertEquals(bo.getY(0), me.pos.y, 0);
		fire();
		Bomb bomb = bo.bombs.first();
		assertEquals(0, bomb.tileX);
		// the bots are put in its cross and the player out of it; the fuse is cut short
		put(bo.players.get(1), 1, 0);
		put(bo.players.get(2), 0, 1);
		put(bo.players.get(3), 0, 0);
		put(me, 8, 0);
		bomb.fuseT = 0;
		int coins = g.coins;
		frame();
		for (int i = 1; i < 4; i++) assertTrue(bo.players.get(i).dead);
		assertFalse(me.dead);
		assertTrue(bo.matchEnded);
		assertEquals(Language.Youwon, bo.victoryMessage);
		assertEquals(coins + 3 * 25, g.coins);
		until(() -> !bo.matchEnded, 600);
		assertEquals(coins + 3 * 25 + 10 * 5, g.coins);
		for (Player p : bo.players) assertFalse(p.dead);
		assertTrue(bo.startCountdown > 0);
		assertEquals(0, bo.bombs.size);
		assertEquals(bo.getX(0), me.pos.x, 0);
	}

	@Test
	public void theOnlineButtonsAskToConnectAndTheRoomStaysSinglePlayer() throws Exception {
		open();
		bo.pvp = spy(bo.pvp);
		tap(204, 273); // quick match
		tap(595, 273); // with friends
		verify(bo.pvp, times(2)).connect();
		assertTrue(bo.menu);
		assertFalse(bo.online || bo.multiplayer || bo.multiplayerSearch);
		startMatch();
		fire();
		assertEquals(1, bo.bombs.size);
		verify(bo.pvp, never()).sendReliableMsg(any());
		bo.invitationQueued = true; // an invitation the player accepted
		frame();
		assertTrue(bo.multiplayerSearch);
		back(); // leaves the search for the menu, whose online buttons answer again
		assertTrue(bo.menu);
		assertFalse(bo.multiplayerSearch);
		tap(204, 273);
		verify(bo.pvp, times(3)).connect();
	}

	@Test
	public void aMessageIsPackedFourBytesAnIntHighByteFirst() {
		int[] msg = {41, 3, 800, -1, 'Z'};
		byte[] bytes = BomberEncoding.encodeMessage(msg);
		assertEquals(20, bytes.length);
		assertEquals(3, bytes[10]);
		assertEquals(0x20, bytes[11]);
		IntBuffer ints = ByteBuffer.wrap(bytes).asIntBuffer();
		for (int i : msg) assertEquals(i, ints.get());
	}

	@Test
	public void aBlastStopsAtBlocksAndTheFirstCrateInItsWayBreaks() throws Exception {
		emptyBoard();
		block(5, 4, 0, -1); // a block to the right
		block(6, 4, 1, -1); // a crate behind it
		block(4, 6, 1, PowerUp.POWER); // up: a crate with a power-up
		block(4, 7, 1, -1); // and one behind it
		block(2, 4, 1, -1); // left: a crate with nothing
		block(4, 0, 1, -1); // down: a crate past the bomb's reach
		put(bo.player, 4, 4);
		bo.player.bombPower = 3;
		fire();
		Bomb bomb = bo.bombs.first();
		put(bo.player, 0, 0);
		until(() -> bomb.exploded, 200);
		frame();
		assertEquals(4, bo.blocks.size);
		assertNull(bo.getCrate(4, 6));
		assertNull(bo.getCrate(2, 4));
		assertNotNull(bo.getCrate(6, 4));
		assertNotNull(bo.getCrate(4, 7));
		assertNotNull(bo.getCrate(4, 0));
		assertFalse(bo.tileBlocked[2][4]);
		assertEquals(1, bo.powerups.size);
		assertEquals(PowerUp.POWER, bo.powerups.first().type);
		assertEquals(6, bo.powerups.first().tileY);
	}

	@Test
	public void powerUpsChangeSpeedBombsPowerAndGiveShieldGodWalkAndCurse() throws Exception {
		emptyBoard();
		Player me = bo.player;
		for (int kind = 0; kind < PowerUp.KINDS; kind++) bo.powerups.add(new PowerUp(bo, 0, 0, kind));
		frame();
		assertEquals(0, bo.powerups.size);
		assertEquals(Player.BASE_SPEED + PowerUp.SPEED_STEP, me.speed, 0);
		assertEquals(2, bo.bombLimit);
		assertEquals(2, me.bombPower);
		fire();
		assertEquals(0, bo.bombs.size); // cursed
		bo.addBomb(1, 0, 1, 1); // a bot's bomb on the next tile
		press(160, 100);
		until(() -> me.tileX == 1, 40); // god walk over it
		release();
		until(() -> bo.bombs.size == 0, 200);
		assertFalse(me.dead); // the shield
		until(() -> me.constipatedT <= 0, 400);
		assertEquals(Player.BASE_SPEED + PowerUp.SPEED_STEP, me.speed, 0);
		fire();
		press(160, 100);
		until(() -> me.tileX == 2, 40);
		release();
		fire();
		assertEquals(2, bo.bombs.size); // two at a time
		until(() -> me.dead, 200); // no shield any more
	}

	@Test
	public void aPlayerInTheBlastDiesAndAfterwardsANewMatchStarts() throws Exception {
		open();
		startMatch();
		Player me = bo.player;
		fire();
		until(() -> me.dead, 200);
		assertEquals(me.pos, me.tomb);
		assertFalse(bo.matchEnded); // the bots play on
		until(() -> !me.dead, 400);
		assertTrue(bo.startCountdown > 0);
	}

	@Test
	public void aBotBombsACrateAndGetsOutOfTheBlast() throws Exception {
		emptyBoard();
		Player bot = bo.players.get(1);
		bot.active = true;
		put(bot, 4, 4);
		block(5, 4, 1, -1);
		until(() -> bo.bombs.size == 1, 5);
		Bomb bomb = bo.bombs.first();
		assertEquals(1, bomb.owner);
		until(() -> bomb.exploded, 200);
		frame();
		assertNull(bo.getCrate(5, 4));
		assertFalse(bot.dead);
	}
}
