package com.briladex.chicken2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.briladex.utils.BaseClass;
import com.briladex.utils.Tools;
import com.briladex.utils.Tweenable;
import com.briladex.utils.shop.Level;
import com.briladex.utils.shop.Prices;

/**
 * The shop for the house's walls, floors and furniture (menu button 0). Browsing previews the item
 * in the room the house shows; MainRoom keeps the equipped one as its original and puts it back
 * when the shop closes.
 */
public class MainRoomShop extends BaseClass {

	static final String SAVE = "shop_";
	static final float ARROW_GAP = 155;

	/** True from the moment the shop opens until it has slid away. */
	public boolean active, tweenActive;
	/** The place in order of the item shown. */
	public int currentIndex;

	Tweenable tween = new Tweenable(), lockTween = new Tweenable(), coinTween = new Tweenable();
	/** The part browsed: MainRoom.WALL, FLOOR, LEFT or RIGHT. */
	int part;
	/** The part's item indices in the order the shop shows them: by level, then by price. */
	int[] order;
	/** Which items are bought, per room, part and item. */
	boolean[][][] bought = new boolean[3][4][];

	TextureRegion[] partR = new TextureRegion[4];
	Circle[] partBounds = {new Circle(75, 745, 45), new Circle(185, 745, 45), new Circle(295, 745, 45), new Circle(405, 745, 45)};
	Circle closeBounds = new Circle(432, 650, 40);
	/** The purchase button (214 x 53) at the bottom middle, with an arrow either side. */
	Rectangle purchaseBounds = new Rectangle(133, 24, 214, 53);
	Circle leftArrow = new Circle(240 - ARROW_GAP, 50, 50), rightArrow = new Circle(240 + ARROW_GAP, 50, 50);

	public MainRoomShop(Game g) {
		super(g);
		Tools.loadArray(new TextureAtlas(Gdx.files.internal("shop/items.atlas")), partR, "part");
		for (int r = 0; r < 3; r++) {
			for (int p = 0; p < 4; p++) {
				String saved = prefs.getString(SAVE + r + p, "");
				bought[r][p] = new boolean[MainRoom.ROOM_ASSETS[r]];
				for (int i = 0; i < saved.length() && i < bought[r][p].length; i++) bought[r][p][i] = saved.charAt(i) == '1';
			}
		}
	}

	public int getOrderFromItem(int item) {
		for (int i = 0; i < order.length; i++) if (order[i] == item) return i;
		return 0;
	}

	/** Opens the shop on the current part, or closes it and puts the part's equipped item back. */
	public void toggle() {
		if (tweenActive) return;
		final boolean opening = !active;
		if (opening) {
			active = true;
			choosePart(part);
		} else {
			g.mainRoom.restoreOriginal(part);
		}
		g.playSound(a.menuButton1S);
		tweenActive = true;
		Tween.to(tween, 0, 0.5f).target(opening ? 1 : 0).ease(TweenEquations.easeInOutCubic).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type != COMPLETE) return;
				tweenActive = false;
				if (!opening) {
					active = false;
					g.mainRoom.setInputProcessor();
				}
			}
		}).start(m.tweenManager);
	}

	/** Closes the shop the way Menu.openShop opened it, with the stats bar. */
	void close() {
		toggle();
		g.stats.toggle();
	}

	/** Sorts the part's items and shows the one the room has. */
	void choosePart(int part) {
		this.part = part;
		int room = g.mainRoom.room, n = MainRoom.ROOM_ASSETS[room];
		int[] level = Level.MAIN_ROOM[room][part], price = Prices.MAIN_ROOM[room][part];
		order = new int[n];
		for (int i = 0; i < n; i++) {
			int j = i;
			for (; j > 0 && (level[order[j - 1]] > level[i] || level[order[j - 1]] == level[i] && price[order[j - 1]] > price[i]); j--)
				order[j] = order[j - 1];
			order[j] = i;
		}
		g.mainRoom.setOriginal(part);
	}

	/** Shows the next (1) or previous (-1) item in the room. */
	void changeItem(int step) {
		currentIndex = (currentIndex + step + order.length) % order.length;
		int item = order[currentIndex];
		switch (part) {
		case MainRoom.WALL: g.mainRoom.setWall(item); break;
		case MainRoom.FLOOR: g.mainRoom.setFloor(item); break;
		case MainRoom.LEFT: g.mainRoom.setLeft(item); break;
		case MainRoom.RIGHT: g.mainRoom.setRight(item); break;
		}
	}

	/** Equips the item shown, buying it first if it isn't owned: a too low level or too few coins refuse it. */
	void equipItem() {
		int room = g.mainRoom.room, item = order[currentIndex];
		if (g.mainRoom.isItemEquipped(item)) return;
		if (!owned(room, item)) {
			if (g.stats.level < Level.MAIN_ROOM[room][part][item]) {
				Tools.throb(lockTween, m.tweenManager);
				return;
			}
			int price = Prices.MAIN_ROOM[room][part][item];
			if (g.coins < price) {
				Tools.throb(coinTween, m.tweenManager);
				return;
			}
			g.coins -= price;
			bought[room][part][item] = true;
			g.playSound(a.purchaseS);
		}
		g.mainRoom.saveOriginalItem(part);
	}

	boolean owned(int room, int item) {
		return Prices.MAIN_ROOM[room][part][item] == 0 || bought[room][part][item];
	}


	public void update(float delta) {
		this.delta = delta;
		// Input only while the shop is fully open
		if (!active || tweenActive) return;
		if (Gdx.input.isKeyPressed(Keys.BACK) && g.backInputT < 0) {
			g.backInputT = 0.5f;
			close();
			return;
		}
		if (!m.justTouched) return;
		x = m.x;
		y = m.y;
		for (int i = 0; i < partBounds.length; i++) {
			if (partBounds[i].contains(x, y) && i != part) {
				g.playSound(a.menuButtonS);
				g.mainRoom.restoreOriginal(part);
				choosePart(i);
			}
		}
		if (rightArrow.contains(x, y)) {
			g.playSound(a.menuButton1S);
			changeItem(1);
		} else if (leftArrow.contains(x, y)) {
			g.playSound(a.menuButton1S);
			changeItem(-1);
		} else if (purchaseBounds.contains(x, y)) {
			equipItem();
		} else if (closeBounds.contains(x, y)) {
			close();
		}
	}

	public void draw() {
		float t = tween.getValue();
		if (t <= 0) return;
		for (int i = 0; i < partBounds.length; i++) {
			m.drawTexture(partR[i], partBounds[i].x, partBounds[i].y, (t + (i == part ? g.iconPulse : 0)) * .8f, 360 * t);
			if (i == part) g.shopParticles.render(delta, partBounds[i].x, partBounds[i].y, 27 * t, .8f * t);
		}
		m.drawTexture(a.button_exitR, closeBounds.x, closeBounds.y, t, 0);

		// The panel slides in from below.
		float offset = -120 + 120 * t, px = 240, py = 50 + offset;
		int room = g.mainRoom.room, item = order[currentIndex];
		drawPurchase(px, py, owned(room, item), g.mainRoom.isItemEquipped(item), Level.MAIN_ROOM[room][part][item],
				Prices.MAIN_ROOM[room][part][item], lockTween, coinTween);
		m.drawTexture(a.arrowLeftR, leftArrow.x, leftArrow.y + offset);
		m.drawTexture(a.arrowRightR, rightArrow.x, rightArrow.y + offset);
	}

	/**
	 * The purchase button centred on (px, py), also the closet's: an owned item's equipped mark, or
	 * its price, with the lock and the level needed while the chicken's level is too low.
	 */
	void drawPurchase(float px, float py, boolean owned, boolean equipped, int level, int price, Tweenable lock, Tweenable coin) {
		m.drawTexture(a.shopPurchaseBkR, px, py);
		a.font.setColor(Color.WHITE);
		if (owned) {
			m.drawTexture(equipped ? a.shopEquippedR : a.shopUnequippedR, px, py);
			return;
		}
		if (g.stats.level < level) {
			m.drawTexture(a.shopLockedR, px - 56, py + 45);
			m.drawTexture(a.shopLockR, px - 93, py + 49, 1 + 0.3f * lock.getValue(), -28 * lock.getValue());
			a.font.getData().setScale(0.35f);
			a.font.draw(b, Integer.toString(level), px - 102, py + 55, 100, 1, false);
		}
		a.font.getData().setScale(0.5f);
		a.font.draw(b, Integer.toString(price), px - 100, py + 13, 200, 1, false);
		m.drawTexture(a.shopCoinR, px + 95, py + 20, 1 + 0.3f * coin.getValue(), 10 * coin.getValue());
	}

	/** Saves what is bought. A previewed item is not the room's: the part keeps its equipped one. */
	public void saveData() {
		for (int r = 0; r < 3; r++) {
			for (int p = 0; p < 4; p++) {
				StringBuilder s = new StringBuilder();
				for (boolean owned : bought[r][p]) s.append(owned ? '1' : '0');
				prefs.putString(SAVE + r + p, s.toString());
			}
		}
		if (active) prefs.putInteger("interior" + g.mainRoom.room + part, g.mainRoom.original);
	}
}
