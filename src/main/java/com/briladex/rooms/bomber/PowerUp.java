package com.briladex.rooms.bomber;

import com.badlogic.gdx.math.MathUtils;

/**
 * A power-up a crate dropped; the first player on its tile takes it. Kinds: speed, one more bomb,
 * more power, a shield, god walk (over bombs) and a curse (no bombs for a while).
 */
public class PowerUp extends Entity {

	static final int SPEED = 0, BOMBS = 1, POWER = 2, SHIELD = 3, GOD_WALK = 4, CURSE = 5, KINDS = 6;
	static final float SPEED_STEP = 20, MAX_SPEED = 200, EFFECT_TIME = 8;

	public int tileX, tileY;
	public boolean collected;
	final int type;
	float time;

	public PowerUp(Bomber bomber, int tileX, int tileY, int type) {
		super(bomber);
		this.tileX = tileX;
		this.tileY = tileY;
		this.type = type;
		// drawn under whatever stands in its row
		comparableY = bomber.getY(tileY) + 1;
	}

	public void update(float delta) {
		time += delta;
		for (Player p : bomber.players) {
			// online, peers tell which power-ups they took (message 46)
			if (!collected && p.active && !p.dead && p.tileX == tileX && p.tileY == tileY
					&& (!bomber.multiplayer || p == bomber.player)) {
				collected = true;
				apply(p);
			}
		}
	}

	private void apply(Player p) {
		bomber.g.playSound(type == CURSE ? bomber.curseS : bomber.powerupS);
		switch (type) {
		case SPEED:
			p.speed = Math.min(p.speed + SPEED_STEP, MAX_SPEED);
			bomber.sendReliableMessage(new int[]{47, p.index, (int) p.speed});
			p.showBuff(Player.SPEED_BUFF, true);
			break;
		case BOMBS:
			if (p == bomber.player) bomber.bombLimit++;
			else for (Bot bot : bomber.bots) if (bot.p == p) bot.bombLimit++;
			break;
		case POWER:
			p.bombPower++;
			break;
		case SHIELD:
			p.shieldT = EFFECT_TIME;
			p.showBuff(Player.SHIELD_BUFF, true);
			break;
		case GOD_WALK:
			p.godWalkT = EFFECT_TIME;
			p.showBuff(Player.GOD_WALK_BUFF, true);
			break;
		case CURSE:
			p.constipatedT = EFFECT_TIME;
			p.showBuff(Player.CURSE_BUFF, true);
			break;
		}
	}

	@Override
	public void draw() {
		bomber.m.drawTexture(bomber.powerupR[type], bomber.getX(tileX), bomber.getY(tileY) + 3 * MathUtils.sin(time * 4));
	}
}
