/*
 * Runs the restaurant's interior upgrade shop, where the player picks one of seven categories and
 * then one of four themes within it. Arrow taps preview a theme at once by writing its index into
 * rest.interior, and reload the floor or wall graphics where needed. The purchase button buys the
 * theme with coins, once the player's level is high enough, and records the unlock in storage. The
 * field original keeps the equipped theme, and restoreOriginal puts it back when the category
 * changes, the shop closes or the game pauses. The tween value drives the open and close
 * animation, and update ignores touches until that value reaches 1.
 */
package com.briladex.rooms.restaurant;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.briladex.chicken2.Game;
import com.briladex.utils.BaseClass;
import com.briladex.utils.Storage;
import com.briladex.utils.Tweenable;

public class Shop extends BaseClass {

	/**
	 * Number of themes in each category; getIndex wraps theme indices into 0..3.
	 */
	protected static final int THEMES = 4;
	Restaurant rest;
	public Tweenable tween = new Tweenable();
	public Tweenable lockTween = new Tweenable();
	public Tweenable coinTween = new Tweenable();

	/**
	 * Each arrow sits this far left or right of x = 400, centred vertically on the purchase
	 * button.
	 */
	static float ARROW_GAP = 155;
	Restaurant.Category currentCategory;
	Circle[] categoryBounds;
	int currentItem;

	/**
	 * Required player level, read as LEVEL[currentItem][currentItem]; an entry of 0 together with
	 * a price of 0 makes the theme free.
	 */
	int[][] LEVEL = { 
			{0,3,8,12},
			{0,2,5,11},
			{0,2,5,11},
			{0,3,8,12},
			{0,2,5,11},
			{0,3,8,12}
	};
	
	/**
	 * Coin cost, read the same way as LEVEL.
	 */
	int[][] PRICE = { 
			{0,500,1500,4000},
			{0,400,1200,3200},			
			{0,400,1200,3200},
			{0,500,1500,4000},	
			{0,400,1200,3200},
			{0,500,1500,4000},	
	};

	int price;
	int level;

	float iconPulse;
	float iconDeg;

	boolean unlocked;
	Rectangle purchaseBounds = new Rectangle(293,24,251-37, 78 - 25);
	Storage storage;
	boolean lowLevel;
	boolean equipped;
	/**
	 * The theme index that was in rest.interior when the category was selected or last equipped;
	 * previews are reverted to it.
	 */
	int original;

	/**
	 * Keeps a second warning pulse from starting while one is running.
	 */
	boolean scaleTweenActive;
	/**
	 * Blocks toggle while the open or close animation runs.
	 */
	boolean tweenActive;

	boolean shopOpen;
	
	Circle leftArrow;
	Circle rightArrow;

	Shop(Game g, Restaurant r) {
		super(g);
		this.rest = r;
		this.currentCategory = Restaurant.Category.STOVEL;
		leftArrow = new Circle(400 - ARROW_GAP,purchaseBounds.y+purchaseBounds.height/2,50);
		rightArrow = new Circle(400 + ARROW_GAP,purchaseBounds.y+purchaseBounds.height/2,50);
		storage = rest.storage;

		// Indexed by Category ordinal, so Category must have seven values; draw and update treat
		// the loop index as that ordinal.
		this.categoryBounds = new Circle[7];
		categoryBounds[Restaurant.Category.FLOOR.ordinal()] = new Circle(409,167,45);
		categoryBounds[Restaurant.Category.BLENDER.ordinal()] = new Circle(598,139,45);
		categoryBounds[Restaurant.Category.STOVEL.ordinal()] = new Circle(470,308,45);
		categoryBounds[Restaurant.Category.STOVER.ordinal()] = new Circle(591,308,45);
		categoryBounds[Restaurant.Category.WALL.ordinal()] = new Circle(244,391,45);
		categoryBounds[Restaurant.Category.COUNTER.ordinal()] = new Circle(309,244,45);
		categoryBounds[Restaurant.Category.DOOR.ordinal()] = new Circle(88,356,45);

	}

	/**
	 * Reverts first, so the old category keeps its equipped theme, and only then captures original
	 * for the new category.
	 */
	private void changeCategory(int index) {
		restoreOriginal();
		currentCategory = Restaurant.Category.values()[index];
		setOriginal();
		updateCurrentItem();
	}

	/**
	 * Only floor and wall need their graphics reloaded here; for the other categories the changed
	 * index is enough.
	 */
	private void changeLoadedInterior() {
		switch (currentCategory) {
		case BLENDER:
			break;
		case COUNTER:
			break;
		case DOOR:
			break;
		case FLOOR:
			rest.loadFloor(rest.interior[Restaurant.Category.FLOOR.ordinal()]);
			break;
		case STOVEL:
			break;
		case STOVER:
			break;
		case WALL:
			rest.loadWall(rest.interior[Restaurant.Category.WALL.ordinal()]);
			break;
		default:
			break;
		}

	}

	private void equipItem() {
		// Equivalent to unlocked || unlockedItem(). The purchase runs only for locked themes, and
		// on success the previewed theme becomes the new original, so it stays after the shop
		// closes.
		if (!unlocked && unlockedItem() || unlocked) {
			setOriginal();
			updateCurrentItem();
		}
	}

	/**
	 * Wraps by resetting, not by modulo: anything below 0 becomes max-1, and anything at or above
	 * max becomes 0. For example, with 4 themes, 3+1 gives 0.
	 */
	private int getIndex(int index, int max) {

		if (index < 0)
			return max-1;
		else if (index >= max)
			return 0;
		return index;
	}

	private void restoreOriginal() {
		// Only reverts while the restaurant is the active screen.
		if (g.app == rest) {
			if (rest.interior[currentCategory.ordinal()] != original) {
				rest.interior[currentCategory.ordinal()] = original;
				changeLoadedInterior();
			}
		}

	}

	/**
	 * Pulses obj towards 1 and yoyos it back three times: four 0.25 s legs that end at the
	 * starting value.
	 */
	private void scaleReq(final Tweenable obj) {
		if (!scaleTweenActive) {
			scaleTweenActive = true;
			Tween.to(obj, 0, 0.25f)
					.ease(TweenEquations.easeInOutCubic).target(1).repeatYoyo(3,0)
					.setCallback(new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							
								scaleTweenActive = false;
						}

					}).start(m.tweenManager);
		}
	}

	private void setOriginal() {
		this.original = rest.interior[currentCategory.ordinal()];
	}

	/**
	 * Called on opening; changeItem(0) reloads the equipped theme without moving away from it.
	 */
	private void setupShop() {
		
		setOriginal();
		changeItem(0);
		updateCurrentItem();
	}

	/**
	 * Checks level before coins. With 450 coins and a price of 500, only the coin icon pulses and
	 * nothing is deducted.
	 */
	private boolean unlockedItem() {
		boolean purchased = false;
		if (lowLevel) {
			scaleReq(lockTween);
		} else if (g.coins < price) {
			scaleReq(coinTween);
		} else {
			g.coins -= price;
			g.playSound(a.purchaseS);
			storage.unlock(currentCategory.ordinal(), currentItem);
			purchased = true;
			
		}
		return purchased;
	}

	/**
	 * For example, interior 0 with rate -1 gives theme 3. The preview is shown immediately, even
	 * for locked themes.
	 */
	void changeItem(int rate) {
		int index = this.rest.interior[currentCategory.ordinal()];
		index = getIndex(index + rate, THEMES);
		this.rest.interior[currentCategory.ordinal()] = index;
		changeLoadedInterior();
		updateCurrentItem();

	}

	/**
	 * Coins are always drawn, but the panel and icons only while the tween value is above 0; that
	 * value also scales and spins the category icons.
	 */
	void draw() {
		g.drawCoins(0, -58);
		
		if (tween.getValue() <= 0)
			return;

		for (int i = 0; i < categoryBounds.length; i++) {
			m.drawTexture(rest.upgradeIconR[i], categoryBounds[i].x,
					categoryBounds[i].y,
					(tween.getValue() + (i == currentCategory.ordinal() ? g.iconPulse : 0)) * .8f,
					360 * tween.getValue());
			if (i == currentCategory.ordinal()) {
				g.shopParticles.render(delta, categoryBounds[i].x, categoryBounds[i].y, 27
						* (tween.getValue()), .8f * tween.getValue());
			}
		}

		// The panel slides up from 120 px below: a tween value of 0.5 gives an offset of -60.
		float offset = -120 + 120 * tween.getValue();

		m.drawTexture(a.shopPurchaseBkR, 240 + 160, 50 + offset);
		a.font.setColor(Color.WHITE);
		// Unlocked themes show an equipped or unequipped button; locked ones show the price, and,
		// when the level is too low, a lock with the required level.
		if (unlocked)
			m.drawTexture(equipped ? a.shopEquippedR : a.shopUnequippedR, 240 + 160, 50 + offset);
		else {
			if (lowLevel) {

				m.drawTexture(a.shopLockedR, 184 + 160, 145 - 50
						+ offset);
				m.drawTexture(a.shopLockR, 147 + 160, 149 - 50 + offset,
						(1 + 0.3f * lockTween.getValue()), -28 * lockTween.getValue());
				a.font.getData().setScale(0.35f);
				a.font.draw(b, Integer.toString(level), 138 + 160, 155 - 50 + offset, 100, 1,
						false);
				
			}
			a.font.getData().setScale(0.5f);
			a.font.draw(b, Integer.toString(price), 140 + 160, 113 - 50 + offset, 200, 1, false);
			m.drawTexture(a.shopCoinR, 335 + 160, 120 - 50 + offset, (1 + 0.3f * coinTween.getValue()), 10 * coinTween.getValue());
		}
		
		m.drawTexture(a.arrowLeftR, leftArrow.x, leftArrow.y + offset);
		m.drawTexture(a.arrowRightR, rightArrow.x, rightArrow.y + offset);

	}

	/**
	 * Keeps a previewed theme from being left in rest.interior when the app pauses.
	 */
	public void onPause() {
		if (g.app == rest && shopOpen) {
			restoreOriginal();
		}
	}

	/**
	 * The target is computed before shopOpen flips, and shopOpen flips only when the tween
	 * completes, so a toggle while animating is ignored rather than reversed.
	 */
	public void toggle() {
		if (!tweenActive) {
			if (!shopOpen) {
				rest.targetAlpha[Restaurant.PLAYER] = 0f;
				setupShop();
			} else {
				restoreOriginal();
				rest.targetAlpha[Restaurant.PLAYER] = 1f;
			}
			g.playSound(a.menuButton1S);
			tweenActive = true;
			Tween.to(tween, 0, 0.5f).target(shopOpen ? 0.0f : 1)
					.ease(TweenEquations.easeInOutCubic)
					.setCallback(new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							if (type == TweenCallback.COMPLETE) {
								tweenActive = false;
								shopOpen = shopOpen ? false : true;
							}
						}

					}).start(m.tweenManager);
		}
	}

	/**
	 * Copies this frame's input from m, then ignores it unless the shop is fully open.
	 */
	void update(float delta) {
		this.delta = delta;
		this.x = m.xLand;
		this.y = m.yLand;
		this.justTouched = m.justTouched;
		this.isTouched = m.isTouched;

		if (tween.getValue() != 1) return;
		
			if (justTouched) {

				for (int i = 0; i < categoryBounds.length; i++) {
					if (categoryBounds[i].contains(x, y)
							&& currentCategory.ordinal() != i) {
						g.playSound(a.menuButtonS);
						changeCategory(i);
					}
				}
				
				// Arrow and purchase taps exclude each other, but a category tap is checked
				// separately in the same frame.
				if (rightArrow.contains(x, y)) {
					g.playSound(a.menuButton1S);
					changeItem(1);
				}
				else if (leftArrow.contains(x, y)) {
					g.playSound(a.menuButton1S);
					changeItem(-1);
				}
				else if (this.purchaseBounds.contains(x, y)) {
					equipItem();
				}

		}
	}



	/**
	 * Refreshes the price, level, unlock, equip and level-lock flags for whichever theme
	 * rest.interior currently shows; call this after any change to interior or original.
	 */
	void updateCurrentItem() {
		this.currentItem = rest.interior[currentCategory.ordinal()];
		this.price = PRICE[currentItem][currentItem];
		this.level = LEVEL[currentItem][currentItem];

		// A theme with 0 price and 0 level counts as unlocked without a storage entry.
		boolean ledgerUnlocked = (this.price == 0 && this.level == 0) || storage.isUnlocked(currentCategory.ordinal(), currentItem);
		this.unlocked = ledgerUnlocked;

		this.equipped = this.original == currentItem;

		this.lowLevel = g.stats.level < level;
	}

}
