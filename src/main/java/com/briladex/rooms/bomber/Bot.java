package com.briladex.rooms.bomber;

import com.badlogic.gdx.math.MathUtils;
import com.briladex.utils.Tools;

/**
 * Drives a player that no one controls, a tile at a time: it runs from any bomb's cross to the
 * nearest safe tile, places a bomb where the blast would reach a crate or another player if it
 * can get away, and otherwise walks to the nearest such place or power-up.
 */
public class Bot {

	/** how many tiles the bot will run to get away from its own bomb */
	static final int ESCAPE_STEPS = 4;

	public Player p;
	public int bombsActive;
	int bombLimit = Bomber.DEFAULT_BOMB_LIMIT;
	/** the tile the bot walks to; goalX is -1 when it has none */
	int goalX = -1, goalY;
	final Bomber bomber;
	/** tiles in a bomb's cross, and tiles burning now */
	final boolean[][] danger = new boolean[9][9], fire = new boolean[9][9];
	final int[] reach = new int[4];
	/** breadth-first search: tiles as x*9+y, the first step to each and its distance */
	final int[] queue = new int[81], first = new int[81], dist = new int[81];

	public Bot(Bomber bomber, Player p) {
		this.bomber = bomber;
		this.p = p;
	}

	public void reset() {
		bombsActive = 0;
		bombLimit = Bomber.DEFAULT_BOMB_LIMIT;
		goalX = -1;
	}

	public void update(float delta) {
		if (!p.active || p.dead) return;
		markDanger();
		if (goalX >= 0) {
			float x = bomber.getX(goalX), y = bomber.getY(goalY);
			boolean there = p.tileX == goalX && p.tileY == goalY;
			if (p.pos.dst(x, y) <= p.speed * delta || !there && !p.canEnter(goalX, goalY) || fire[goalX][goalY]
					|| danger[goalX][goalY] && !danger[p.tileX][p.tileY]) {
				goalX = -1;//arrived, or the way got shut or dangerous
			} else {
				p.moveInDirection(Tools.getAngle(p.pos.x, p.pos.y, x, y));
				return;
			}
		}
		think();
	}

	private void think() {
		int x = p.tileX, y = p.tileY;
		if (danger[x][y]) {
			go(search(true, 81));
		} else if (bombsActive < bombLimit && p.constipatedT <= 0 && !bomber.tileBlocked[x][y] && worthBombing(x, y)
				&& canEscape(x, y)) {
			bombsActive++;
			bomber.g.playSound(bomber.placeBombS);
			bomber.addBomb(x, y, p.index, p.bombPower);
		} else {
			// now and then a random step, so bots that meet don't go on side by side
			int next = MathUtils.randomBoolean(0.2f) ? -1 : search(false, 81);
			if (next < 0) next = safeNeighbour(x, y);
			go(next);
		}
	}

	private void go(int tile) {
		goalX = tile < 0 ? -1 : tile / 9;
		goalY = tile % 9;
	}

	private void markDanger() {
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) danger[x][y] = fire[x][y] = false;
		}
		for (Bomb bomb : bomber.bombs) {
			if (bomb.exploded) {
				Bomb.mark(fire, bomb.tileX, bomb.tileY, bomb.reach);
				Bomb.mark(danger, bomb.tileX, bomb.tileY, bomb.reach);
			} else {
				Bomb.measure(bomber, bomb.tileX, bomb.tileY, bomb.power, reach);
				Bomb.mark(danger, bomb.tileX, bomb.tileY, reach);
			}
		}
	}

	/** Whether a bomb here would reach a crate or another player (also one on this tile). */
	private boolean worthBombing(int x, int y) {
		Bomb.measure(bomber, x, y, p.bombPower, reach);
		for (int d = 0; d < 4; d++) {
			for (int i = 0; i <= reach[d]; i++) {
				int tx = x + Bomb.DX[d] * i, ty = y + Bomb.DY[d] * i;
				if (i > 0 && bomber.getCrate(tx, ty) != null) return true;
				for (Player other : bomber.players) {
					if (other != p && other.active && !other.dead && other.tileX == tx && other.tileY == ty) return true;
				}
			}
		}
		return false;
	}

	/** Whether a safe tile is near enough after a bomb here (the danger map is left as it was). */
	private boolean canEscape(int x, int y) {
		Bomb.measure(bomber, x, y, p.bombPower, reach);
		Bomb.mark(danger, x, y, reach);
		boolean escape = search(true, ESCAPE_STEPS) >= 0;
		markDanger();
		return escape;
	}

	/**
	 * Breadth-first search from the bot's tile over tiles it may enter that don't burn (and, unless
	 * it flees, are safe), up to maxSteps. Fleeing it looks for a safe tile, else for a power-up or
	 * a tile worth a bomb. Returns the first step on the way as x*9+y, or -1.
	 */
	private int search(boolean flee, int maxSteps) {
		boolean[] seen = new boolean[81];
		int head = 0, tail = 0, start = p.tileX * 9 + p.tileY, turn = MathUtils.random(3);
		queue[tail++] = start;
		seen[start] = true;
		dist[start] = 0;
		while (head < tail) {
			int t = queue[head++], x = t / 9, y = t % 9;
			if (t != start && (flee ? !danger[x][y] : powerUpAt(x, y) || worthBombing(x, y))) return first[t];
			if (dist[t] == maxSteps) continue;
			for (int i = 0; i < 4; i++) {
				int d = (turn + i) % 4, nx = x + Bomb.DX[d], ny = y + Bomb.DY[d], n = nx * 9 + ny;
				if (!p.canEnter(nx, ny) || seen[n] || fire[nx][ny] || !flee && danger[nx][ny]) continue;
				seen[n] = true;
				first[n] = t == start ? n : first[t];
				dist[n] = dist[t] + 1;
				queue[tail++] = n;
			}
		}
		return -1;
	}

	private boolean powerUpAt(int x, int y) {
		for (PowerUp powerUp : bomber.powerups) if (powerUp.tileX == x && powerUp.tileY == y) return true;
		return false;
	}

	/** A random neighbouring tile the bot may safely step on, or -1. */
	private int safeNeighbour(int x, int y) {
		int turn = MathUtils.random(3);
		for (int i = 0; i < 4; i++) {
			int d = (turn + i) % 4, nx = x + Bomb.DX[d], ny = y + Bomb.DY[d];
			if (p.canEnter(nx, ny) && !danger[nx][ny]) return nx * 9 + ny;
		}
		return -1;
	}
}
