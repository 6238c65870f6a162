package com.briladex.rooms.bomber;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.briladex.utils.SpineObject;
import com.briladex.utils.Tools;

/**
 * One of the four players: the local one walks by the joystick, a bot's by its Bot, a peer's
 * follows the positions the peer broadcasts. It walks from tile to tile, lining up with a row or
 * column before it turns. A dead player leaves a tombstone and goes on as a ghost.
 */
public class Player extends Entity {

	/** the looks Bomber's messages 55 and 56 turn on and off */
	static final int SPEED_BUFF = 0, SHIELD_BUFF = 1, GOD_WALK_BUFF = 2, CURSE_BUFF = 3;
	static final float BASE_SPEED = 120, DEATH_PAUSE = 4;
	/** spawn tiles by index, as x,y pairs: the corners Bomber keeps free */
	static final int[] SPAWN = {0, 0, 8, 7, 8, 0, 0, 7};
	static final String[] BOT_NAMES = {"Yellow", "Red", "Blue", "Green"};

	public int index, tileX, tileY, bombPower, score;
	public boolean active, dead;
	public String name;
	public float arrowT, constipatedT, godWalkT, shieldT, speed;
	public Vector2 pos = new Vector2();
	public Rectangle bounds = new Rectangle(0, 0, 30, 40);
	/** the one of the front, side and back skeletons that shows the way the player faces */
	public SpineObject charActive;
	SpineObject charFront, charSide, charBack;
	int skin;
	/** the way the player faces, an index into Bomb.DX and Bomb.DY */
	int facing = 3;
	boolean moved;
	final boolean[] buffs = new boolean[4];
	final Vector2 target = new Vector2(), tomb = new Vector2();
	float time;

	public Player(Bomber bomber, int index) {
		super(bomber);
		this.index = index;
	}

	public void reset() {
		dead = false;
		tileX = SPAWN[index * 2];
		tileY = SPAWN[index * 2 + 1];
		pos.set(bomber.getX(tileX), bomber.getY(tileY));
		target.set(pos);
		comparableY = pos.y;
		bombPower = 1;
		speed = BASE_SPEED;
		constipatedT = godWalkT = shieldT = 0;
		for (int i = 0; i < buffs.length; i++) buffs[i] = false;
		face(3);
	}

	public void loadSpineData() {
		charFront = new SpineObject(bomber.g, bomber.charFrontD, "idle");
		charSide = new SpineObject(bomber.g, bomber.charSideD, "idle");
		charBack = new SpineObject(bomber.g, bomber.charBackD, "idle");
		setSkin(skin);
		face(facing);
	}

	/** Skins character0..3. */
	public void setSkin(int skin) {
		this.skin = skin;
		if (charFront == null) return;
		charFront.setSkin("character" + skin);
		charSide.setSkin("character" + skin);
		charBack.setSkin("character" + skin);
	}

	/** A bot is named after the character it plays. */
	public void setBotName(int skin) {
		name = BOT_NAMES[skin];
	}

	public void died() {
		dead = true;
		tomb.set(pos);
		bomber.g.playSound(bomber.deathS);
		// Bomber starts a new match when this runs out, if it is time to
		bomber.playerDeathT = DEATH_PAUSE;
	}

	/** Walks one step along the nearest of the four ways to the angle (degrees). */
	public void moveInDirection(float angle) {
		face(way(angle));
		int dx = Bomb.DX[facing], dy = Bomb.DY[facing];
		float step = speed * bomber.delta, cx = bomber.getX(tileX), cy = bomber.getY(tileY);
		if (canEnter(tileX + dx, tileY + dy)) {
			// line up with the row or column first, then go on
			if (dx != 0 && pos.y != cy) pos.y = approach(pos.y, cy, step);
			else if (dy != 0 && pos.x != cx) pos.x = approach(pos.x, cx, step);
			else pos.add(dx * step, dy * step);
		} else {
			// the way is shut: walk up to the middle of this tile, no further
			if (dx != 0 && (cx - pos.x) * dx > 0) pos.x = approach(pos.x, cx, step);
			if (dy != 0 && (cy - pos.y) * dy > 0) pos.y = approach(pos.y, cy, step);
		}
		walk();
	}

	/** Whether the player may step onto the tile (god walk also over bombs). */
	boolean canEnter(int x, int y) {
		return bomber.tileEmpty(x, y) || godWalkT > 0 && bomber.tileIsBomb(x, y);
	}

	/** A peer's broadcast position, which its player walks to. */
	public void setTargetPosition(int x, int y) {
		target.set(x, y);
	}

	public void setVisualBuff(int buff, boolean on) {
		buffs[buff] = on;
	}

	/** Turns a look on or off here and, for the local player, for the peers. */
	void showBuff(int buff, boolean on) {
		setVisualBuff(buff, on);
		if (this == bomber.player) bomber.sendReliableMessage(new int[]{on ? 55 : 56, index, buff});
	}

	public void update(float delta) {
		if (bomber.multiplayer && this != bomber.player && pos.dst(target) > 1) {
			face(way(Tools.getAngle(pos.x, pos.y, target.x, target.y)));
			pos.lerp(target, Math.min(1, delta * 10));
			walk();
		}
		tileX = MathUtils.clamp(MathUtils.round((pos.x - bomber.getX(0)) / 50), 0, 8);
		tileY = MathUtils.clamp(MathUtils.round((pos.y - bomber.getY(0)) / 50), 0, 8);
		comparableY = pos.y;
		bounds.setCenter(pos.x, pos.y);
		constipatedT = runOut(constipatedT, CURSE_BUFF, delta);
		godWalkT = runOut(godWalkT, GOD_WALK_BUFF, delta);
		shieldT = runOut(shieldT, SHIELD_BUFF, delta);
		if (!moved && charActive != null && !charActive.isAnimationActive("idle")) charActive.setAnimation("idle", true);
		moved = false;
		if (this == bomber.player) bomber.broadcastPlayerLocation(index);
	}

	/** Counts an effect's time down; its look goes when it runs out. */
	private float runOut(float t, int buff, float delta) {
		if (t > 0 && (t -= delta) <= 0) showBuff(buff, false);
		return t;
	}

	private void walk() {
		moved = true;
		if (charActive != null && !charActive.isAnimationActive("walk")) charActive.setAnimation("walk", true);
	}

	private void face(int direction) {
		facing = direction;
		if (charFront == null) return;
		charActive = direction == 1 ? charBack : direction == 3 ? charFront : charSide;
		charSide.setFlipX(direction == 2);
	}

	/** The nearest of the four ways to an angle in degrees. */
	private static int way(float angle) {
		return MathUtils.round((angle % 360 + 360) % 360 / 90) % 4;
	}

	private static float approach(float value, float goal, float step) {
		return value < goal ? Math.min(value + step, goal) : Math.max(value - step, goal);
	}

	@Override
	public void draw() {
		time += bomber.delta;
		float y = pos.y - 22;//the feet
		if (dead) {
			bomber.m.drawTexture(bomber.tombstoneR, tomb.x, tomb.y);
			bomber.m.drawTexture(facing == 1 ? bomber.ghostBackR : facing == 3 ? bomber.ghostFrontR : bomber.ghostSideR,
					pos.x, pos.y + 24 + 4 * MathUtils.sin(time * 3), facing == 2, false, 1, 0);
			return;
		}
		if (buffs[GOD_WALK_BUFF]) bomber.m.drawTexture(bomber.cloudR, pos.x, y);
		if (buffs[SPEED_BUFF]) bomber.m.drawTexture(bomber.speedBoostR, pos.x - Bomb.DX[facing] * 22, y + 12);
		charActive.setPosition(pos.x, y);
		charActive.update(bomber.delta);
		charActive.draw();
		if (buffs[SHIELD_BUFF]) bomber.m.drawTexture(bomber.shieldR, pos.x, y + 28);
		if (buffs[CURSE_BUFF]) bomber.m.drawTexture(bomber.poisonR[(int) (time * 6) % 3], pos.x, y + 68);
	}

	/** Points at the player for arrowT seconds so one finds oneself. */
	public void drawArrow(float delta) {
		if (arrowT <= 0) return;
		arrowT -= delta;
		bomber.m.drawTexture(bomber.arrowR, pos.x, pos.y + 60 + 5 * MathUtils.sin(arrowT * 8));
	}
}
