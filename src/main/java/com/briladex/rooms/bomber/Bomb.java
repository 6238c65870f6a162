package com.briladex.rooms.bomber;

import com.badlogic.gdx.math.MathUtils;

/**
 * A bomb that blocks its tile and explodes after its fuse in a cross as long as its power. Blocks
 * stop the blast; a crate or another bomb takes it and stops it (the crate breaks, the bomb goes
 * off too). Players in the cross die while it burns.
 */
public class Bomb extends Entity {

	static final float FUSE = 2.5f, BURN = 0.6f;
	/** the four directions: right, up, left, down */
	static final int[] DX = {1, 0, -1, 0}, DY = {0, 1, 0, -1};

	public int tileX, tileY;
	public boolean active = true;
	final int owner, power;
	float fuseT = FUSE, burnT = BURN;
	boolean exploded;
	/** how many tiles the blast covers each way, fixed when it explodes */
	final int[] reach = new int[4];

	public Bomb(Bomber bomber, int tileX, int tileY, int owner, int power) {
		super(bomber);
		this.tileX = tileX;
		this.tileY = tileY;
		this.owner = owner;
		this.power = power;
		// drawn under whatever stands in its row
		comparableY = bomber.getY(tileY) + 1;
		bomber.tileBlocked[tileX][tileY] = true;
	}

	/** Fills reach with how far a blast of this power from the tile goes each way. */
	static void measure(Bomber bomber, int tileX, int tileY, int power, int[] reach) {
		for (int d = 0; d < 4; d++) {
			int i = 0;
			while (i < power) {
				int x = tileX + DX[d] * (i + 1), y = tileY + DY[d] * (i + 1);
				if (x < 0 || y < 0 || x > 8 || y > 8) break;
				boolean taken = bomber.tileBlocked[x][y];
				if (taken && bomber.getCrate(x, y) == null && !bomber.tileIsBomb(x, y)) break;//a block
				i++;
				if (taken) break;//a crate or a bomb takes the blast
			}
			reach[d] = i;
		}
	}

	/** Marks the bomb's tile and the tiles its reach covers. */
	static void mark(boolean[][] tiles, int tileX, int tileY, int[] reach) {
		tiles[tileX][tileY] = true;
		for (int d = 0; d < 4; d++)
			for (int i = 1; i <= reach[d]; i++) tiles[tileX + DX[d] * i][tileY + DY[d] * i] = true;
	}

	boolean covers(int x, int y) {
		for (int d = 0; d < 4; d++) {
			int i = (x - tileX) * DX[d] + (y - tileY) * DY[d];//steps along this direction
			if (i >= 0 && i <= reach[d] && x == tileX + DX[d] * i && y == tileY + DY[d] * i) return true;
		}
		return false;
	}

	public void update(float delta) {
		if (!exploded && (fuseT -= delta) <= 0) explode();
		if (!exploded) return;
		for (Player p : bomber.players) {
			if (p.active && !p.dead && p.shieldT <= 0 && covers(p.tileX, p.tileY)) kill(p);
		}
		if ((burnT -= delta) <= 0) active = false;
	}

	private void explode() {
		exploded = true;
		bomber.tileBlocked[tileX][tileY] = false;
		measure(bomber, tileX, tileY, power, reach);
		bomber.g.playSound(MathUtils.random(2) == 0 ? bomber.explosionS : MathUtils.randomBoolean() ? bomber.explosion1S : bomber.explosion2S);
		// the owner may place another bomb
		if (owner == bomber.player.index) bomber.bombsActive--;
		bomber.reduceBombsActive(owner);
		for (int d = 0; d < 4; d++) {
			int x = tileX + DX[d] * reach[d], y = tileY + DY[d] * reach[d];
			Block crate = bomber.getCrate(x, y);
			if (reach[d] > 0 && crate != null && !crate.destroyed) {
				crate.destroyed = true;
				bomber.g.playSound(bomber.crateExplosionS);
			}
			for (Bomb bomb : bomber.bombs) {
				if (bomb.tileX == x && bomb.tileY == y && !bomb.exploded) bomb.fuseT = 0;//sets it off
			}
		}
	}

	/** Online each player reports only its own death (message 48); the killer gets 25 coins. */
	private void kill(Player p) {
		if (bomber.multiplayer && p != bomber.player) return;
		p.died();
		bomber.sendReliableMessage(new int[]{48, p.index, owner});
		if (owner == bomber.player.index && p != bomber.player) bomber.addCoins(25, bomber.player.pos.x, bomber.player.pos.y);
		bomber.checkForVictory();
	}

	@Override
	public void draw() {
		float x = bomber.getX(tileX), y = bomber.getY(tileY);
		if (!exploded) {
			bomber.m.drawTexture(bomber.bombR, x, y, 1 + 0.08f * MathUtils.sin(fuseT * 12), 0);
			return;
		}
		bomber.m.drawTexture(bomber.explosionR[0], x, y);
		for (int d = 0; d < 4; d++) {
			for (int i = 1; i <= reach[d]; i++) {
				bomber.m.drawTexture(bomber.explosionR[i == reach[d] ? 3 + d : 1 + d % 2], x + DX[d] * i * 50, y + DY[d] * i * 50);
			}
		}
	}

	public void drawExplosionDebug() {
		if (!exploded) return;
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				if (covers(x, y)) bomber.debug.rect(bomber.getX(x) - 25, bomber.getY(y) - 25, 50, 50);
	}
}
