package com.briladex.chicken2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.briladex.handlers.AppHandler;
import com.briladex.utils.Colors;
import com.briladex.utils.Tools;
import com.briladex.utils.Tweenable;
import com.briladex.utils.shop.Helper;
import com.briladex.utils.shop.Level;
import com.briladex.utils.shop.Prices;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * The chicken's wardrobe (menu button 1): per type (Helper's codes: shirt, hat, glasses, pupils,
 * skin, beard) browse the items, buy them, put them on and take them off, and colour the ones
 * utils.shop.Colored lists.
 */
public class Closet extends AppHandler {

	static final String SAVE = "closet_";
	/** The chicken's slot and attachment name of each type. */
	static final String[] SLOTS = {"Shirt", "Hat", "Glasses", "Pupil_Left", "Body", "Beard"},
			NAMES = {"shirt", "hat", "glasses", "pupil", "skin", "beard"};

	Helper helper;
	TextureAtlas atlas;
	TextureRegion[] tabR = new TextureRegion[6];
	/** Which items are bought, per type. */
	boolean[][] bought = new boolean[6][];
	int type, item;
	Tweenable lockTween = new Tweenable(), coinTween = new Tweenable();

	Circle exitCirc = new Circle(432, 660, 40);
	Circle[] tabBounds = new Circle[6];
	Rectangle purchaseBounds = new Rectangle(133, 153, 214, 53);
	Circle leftArrow = new Circle(85, 180, 50), rightArrow = new Circle(395, 180, 50);
	Rectangle[] colorBounds = new Rectangle[Colors.CLOTHES_COLORS.length];

	public Closet(Game g) {
		super(g);
		helper = new Helper(g);
		for (int i = 0; i < 6; i++) {
			tabBounds[i] = new Circle(45 + 78 * i, 740, 35);
			String saved = prefs.getString(SAVE + i, "");
			bought[i] = new boolean[Prices.CLOTHES[i].length];
			for (int j = 0; j < saved.length() && j < bought[i].length; j++) bought[i][j] = saved.charAt(j) == '1';
		}
		// Two rows of six swatches at the bottom
		for (int i = 0; i < colorBounds.length; i++) colorBounds[i] = new Rectangle(40 + 70 * (i % 6), 75 - 60 * (i / 6), 50, 50);
	}

	@Override
	public void update(float dt) {
		delta = dt;
		x = m.x;
		y = m.y;
		if (Gdx.input.isKeyPressed(Keys.BACK) && g.backInputT < 0) {
			g.backInputT = 0.5f;
			leave();
		}
		if (!m.justTouched) return;
		if (exitCirc.contains(x, y)) leave();
		for (int i = 0; i < tabBounds.length; i++) {
			if (tabBounds[i].contains(x, y) && i != type) {
				g.playSound(a.menuButtonS);
				chooseType(i);
			}
		}
		if (rightArrow.contains(x, y)) {
			g.playSound(a.menuButton1S);
			item = (item + 1) % bought[type].length;
		} else if (leftArrow.contains(x, y)) {
			g.playSound(a.menuButton1S);
			item = (item - 1 + bought[type].length) % bought[type].length;
		} else if (purchaseBounds.contains(x, y)) {
			select();
		} else if (colorable()) {
			for (int i = 0; i < colorBounds.length; i++) {
				if (colorBounds[i].contains(x, y)) {
					g.playSound(a.menuButton1S);
					helper.setItemColor(type, new Color(Colors.CLOTHES_COLORS[i]));
					g.chicken.resetClothes();
				}
			}
		}
	}

	/** Shows the type's items, starting on the one the chicken has. */
	void chooseType(int type) {
		this.type = type;
		item = helper.getMoyItemIndex(type);
	}

	boolean owned() {
		return Prices.CLOTHES[type][item] == 0 || bought[type][item];
	}

	/** Colours show for a coloured item that is worn. */
	boolean colorable() {
		int[] colored = helper.getColoredItemsArray(type);
		return colored != null && Tools.arrayContainsValue(colored, item) && helper.isItemEquipped(type, item);
	}

	/**
	 * Takes the item off when it is worn (pupils and skin can't be taken off), else puts it on,
	 * buying it first if it isn't owned: a too low level or too few coins refuse it.
	 */
	void select() {
		if (!owned()) {
			if (g.stats.level < Level.CLOTHES[type][item]) {
				Tools.throb(lockTween, m.tweenManager);
				return;
			}
			if (g.coins < Prices.CLOTHES[type][item]) {
				Tools.throb(coinTween, m.tweenManager);
				return;
			}
			g.coins -= Prices.CLOTHES[type][item];
			bought[type][item] = true;
			g.playSound(a.purchaseS);
		} else {
			g.playSound(a.menuButton1S);
		}
		Chicken c = g.chicken;
		boolean wear = !helper.isItemEquipped(type, item);
		switch (type) {
		case 0: c.shirt = item; c.shirtVisible = wear; break;
		case 1: c.hat = item; c.hatVisible = wear; break;
		case 2: c.glasses = item; c.glassesVisible = wear; break;
		case 3: c.pupils = item; break;
		case 4: c.skin = item; break;
		case 5: c.beard = item; c.beardVisible = wear; break;
		}
		c.resetClothes();
	}


	@Override
	public void draw() {
		b.begin();
		b.setColor(0.93f, 0.87f, 0.75f, 1);
		b.draw(a.whiteR, 0, 0, 480, 800);
		b.setColor(Color.WHITE);
		g.chicken.draw(240, 400, delta);
		for (int i = 0; i < tabBounds.length; i++)
			m.drawTexture(tabR[i], tabBounds[i].x, tabBounds[i].y, 1 + (i == type ? g.iconPulse : 0), 0);
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y);
		g.drawCoins(0, 165);

		// The item shown, at most 110 high
		TextureRegion r = ((RegionAttachment) g.chicken.spine.getSkel()
				.getAttachment(SLOTS[type], NAMES[type] + item)).getRegion();
		m.drawTexture(r, 240, 300, Math.min(1, 110f / r.getRegionHeight()), 0);

		float px = 240, py = 180;
		g.mainRoomShop.drawPurchase(px, py, owned(), helper.isItemEquipped(type, item), Level.CLOTHES[type][item],
				Prices.CLOTHES[type][item], lockTween, coinTween);
		m.drawTexture(a.arrowLeftR, leftArrow.x, leftArrow.y);
		m.drawTexture(a.arrowRightR, rightArrow.x, rightArrow.y);

		if (colorable()) {
			for (int i = 0; i < colorBounds.length; i++) {
				b.setColor(Colors.CLOTHES_COLORS[i]);
				b.draw(a.whiteR, colorBounds[i].x, colorBounds[i].y, colorBounds[i].width, colorBounds[i].height);
			}
			b.setColor(Color.WHITE);
		}
		b.end();
	}

	@Override
	public void leave() {
		g.appTransition.start(1);
	}

	@Override
	public void load() {
		g.m.setOrientation(true);
		g.app = this;
		Tools.setupLoadingScreen(g.chicken);
		atlas = new TextureAtlas(Gdx.files.internal("closet/items.atlas"));
		Tools.loadArray(atlas, tabR, "tab");
		chooseType(type);
	}

	@Override
	public void dispose() {
		atlas.dispose();
	}

	/** Saves what is bought; the chicken saves what it wears. */
	public void saveData() {
		for (int i = 0; i < bought.length; i++) {
			StringBuilder s = new StringBuilder();
			for (boolean owned : bought[i]) s.append(owned ? '1' : '0');
			prefs.putString(SAVE + i, s.toString());
		}
	}
}
