/*
 * Runs a sticker album room: five 480x800 theme pages sit side by side 520 units apart and slide
 * horizontally through menuPos. Each page holds seven slots, so a sticker's index is page * 7 +
 * slot across 35 stickers. Tapping the bottom-left button spends a free sticker or 850 coins and
 * starts the pack's looping "idle" animation; a rightward pan across the pack plays "break", and
 * its "done" event draws a random unobtained sticker into the dragable object. The player grabs it
 * in the bottom-right corner and drops it onto its own slot on the current page, which marks it
 * obtained and plays a placement animation graded by slot. The Spine objects exist only after
 * updateAssets finishes, and progress is kept in prefs under keys starting with stickers_.
 */
package com.briladex.rooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.briladex.chicken2.Game;
import com.briladex.handlers.AppHandler;
import com.briladex.interfaces.DragableListener;
import com.briladex.interfaces.SpineListener;
import com.briladex.utils.DragableObject;
import com.briladex.utils.SpineObject;
import com.briladex.utils.Tools;
import com.briladex.utils.Tweenable;

public class Stickers extends AppHandler {
	/**Stickers room*/
	protected static final String folder = "stickers";
	
	// Assets
	AssetManager manager = new AssetManager();
	TextureAtlas atlas, animationA, placeAnimationA;
	SkeletonData animationD, placeAnimationD;
	/**
	 * One full-page background per theme, drawn at i * 520 + menuPos.
	 */
	TextureRegion[] pageR = new TextureRegion[THEMES];
	TextureRegion buyStickerR, stickersCollectedR, pickStickerR, pageDotR;
	/**
	 * Indexed page * 7 + slot; its length of 35 sets the album size that stickerObtained, the
	 * collected counter and canObtainMoreStickers all follow.
	 */
	TextureRegion[] stickerR = new TextureRegion[35];
	SpineObject spine, spinePlace;
	
	// Variables
	float delta;
	boolean isTouched, justTouched;
	float x, y;
	Circle exitCirc = new Circle(432, 660, 40);
	float bobDeg; // Used for the waiting sticker's bob animation
	boolean[] stickerObtained = new boolean[stickerR.length];
	/**
	 * Index of the sticker drawn from a pack but not yet dropped in its slot, or NO_STICKER; while
	 * set, the take button is ignored and the sticker counts toward the album limit.
	 */
	int stickerBeingPlaced = NO_STICKER;
	static final int NO_STICKER = -1;
	static final int RARE = 0;
	static final int EPIC = 1;
	/**
	 * Tap area of the pick/buy button drawn at (5, 5) in the bottom-left corner.
	 */
	Rectangle takeStickerRect = new Rectangle(0, 0, 107, 119);
	/**
	 * Tap area in the bottom-right corner where a waiting sticker can be grabbed to start
	 * dragging.
	 */
	Rectangle stickerRect = new Rectangle(355, 0, 125, 126);
	public int stickersAvailable; // How many stickers can be picked up
	int stickersCollected;
	String savePrep = "stickers_";
	/**
	 * Sizes are replaced in onAssetsLoaded with the matching sticker region's size, so hit
	 * tests only work after loading.
	 */
	Rectangle[] page0 = {new Rectangle(44, 517, 0, 0), new Rectangle(296, 487, 0, 0), new Rectangle(32, 385, 0, 0), new Rectangle(298, 306, 0, 0), new Rectangle(144, 223, 0, 0), new Rectangle(267, 71, 0, 0), new Rectangle(30, 69, 0, 0)};
	Rectangle[] page1 = {new Rectangle(89, 479, 0, 0), new Rectangle(280, 414, 0, 0), new Rectangle(40, 293, 0, 0), new Rectangle(196, 259, 0, 0), new Rectangle(330, 211, 0, 0), new Rectangle(59, 64, 0, 0), new Rectangle(301, 61, 0, 0)};
	Rectangle[] page2 = {new Rectangle(20, 510, 0, 0), new Rectangle(304, 558, 0, 0), new Rectangle(184, 406, 0, 0), new Rectangle(28, 255, 0, 0), new Rectangle(278, 292, 0, 0), new Rectangle(55, 82, 0, 0), new Rectangle(275, 38, 0, 0)};
	Rectangle[] page3 = {new Rectangle(41, 489, 0, 0), new Rectangle(291, 546, 0, 0), new Rectangle(40, 334, 0, 0), new Rectangle(244, 329, 0, 0), new Rectangle(282, 262, 0, 0), new Rectangle(51, 61, 0, 0), new Rectangle(257, 50, 0, 0)};
	/**
	 * These sizes are given here, but onAssetsLoaded overwrites them with region sizes like every
	 * other page.
	 */
	Rectangle[] page4 = {new Rectangle(30, 541, 176, 124), new Rectangle(269, 520, 122, 153), new Rectangle(43, 363, 170, 134), new Rectangle(265, 332, 190, 159), new Rectangle(111, 222, 148, 111), new Rectangle(26, 84, 164, 82), new Rectangle(277, 59, 183, 209)};
	Rectangle[][] pageBounds = {page0, page1, page2, page3, page4};
	/**
	 * Index of the page nearest menuPos, recomputed every frame by updateSwipe.
	 */
	int page;
	/**
	 * Horizontal scroll offset; page i rests at i * -520, so 0 shows the first page and -2080 the
	 * last.
	 */
	float menuPos;
	/**
	 * Per-frame scroll step from a fling, decayed in updateSwipe.
	 */
	float flingVel;
	static final int THEMES = 5;
	
	// Debug
	ShapeRenderer debug;
	
	Tweenable promptTween;
	
	// Objects
	DragableObject dragable;

	// Input
	/**Needed for swiping between pages*/
	GestureDetector detector;

	/**
	 * loadData runs here before any assets exist, so restored state only sets flags and counters;
	 * the Spine objects are built later in updateAssets.
	 */
	public Stickers(Game g) {
		super(g);
		landscape = false;
		detector = new GestureDetector(adapter);
		dragable = new DragableObject(g, 420, 40);
		dragable.setListener(dragableListener);
		
		debug = new ShapeRenderer();
		
		promptTween = new Tweenable();
		
		loadData();
	}
	
	// Interfaces
	DragableListener dragableListener = new DragableListener() {
		@Override
		public void releasedObject(float x, float y) {
			float volume = 1;
			
			// Only the current page's seven slots are tested, and a drop counts only on the slot
			// whose index equals the sticker in hand; the release point is compared without the
			// menuPos offset, so it matches the drawn slot while the page rests at -520 * page. A
			// miss changes nothing here.
			for (int i = 0; i < 7; i++) {
				if (pageBounds[page][i].contains(x, y) && page * 7 + i == stickerBeingPlaced) {
					// Correct slot!
					stickerObtained[stickerBeingPlaced] = true;
					dragable.setActive(false);
					spinePlace.clearAnimations();
					g.stats.addExperience(50);
					
					// Snap to position
					spinePlace.setPosition(pageBounds[page][i].x + pageBounds[page][i].width / 2, pageBounds[page][i].y + pageBounds[page][i].height / 2);
					
					// Determine quality
					if (checkQuality(RARE, stickerBeingPlaced)) {
						spinePlace.setAnimation("rare", false);
						g.playSound(a.stickers_rareS, volume);
					} else if (checkQuality(EPIC, stickerBeingPlaced)) {
						spinePlace.setAnimation("epic", false);
						g.playSound(a.stickers_epicS, volume);
					} else {
						spinePlace.setAnimation("normal", false);
						g.playSound(a.stickers_normalS, volume);
					}
					
					// Clearing this makes the take button respond again.
					stickerBeingPlaced = NO_STICKER;
					
					getStickersCollected();
					break;
				}
			}
		}
	};
	
	SpineListener spineListener = new SpineListener() {
		public void onEvent(String event) {
			// The pack animation fires "done"; a random index is redrawn until it lands on one not
			// yet obtained, then that sticker is shown at screen center ready to drag.
			if (event.equals("done")) {
				// Give user sticker, place
				stickerBeingPlaced = MathUtils.random(stickerR.length - 1);
				
				while (stickerObtained[stickerBeingPlaced]) {
					stickerBeingPlaced = MathUtils.random(stickerR.length - 1);
				}
				
				dragable.reset();
				dragable.setPosition(240, 400); // Center
				dragable.setActive(true);
				
				getStickersCollected();
			}
		}
	};
	
	/**
	 * Counts everything already committed against the album: collected, still available and the
	 * one in hand. Example: 30 collected + 4 available + 1 in hand = 35, so no more can be bought.
	 */
	public boolean canObtainMoreStickers() {
		stickersCollected = getStickersCollected();
		
		if (stickersCollected + stickersAvailable + (stickerBeingPlaced != NO_STICKER ? 1 : 0) >= stickerR.length) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void dispose() {
		// Detaches the gesture detector before unloading assets so no input reaches the cleared
		// room.
		Gdx.input.setInputProcessor(null);
		manager.clear();
		spine = null;
		spinePlace = null;
	}

	@Override
	public void draw() {
		Gdx.gl.glClearColor(0.4f, 0.4f, 0.4f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		b.begin();
		b.disableBlending();
		
		// Draw themes			(480 x 800)
		for (int i = 0; i < THEMES; i++) {
			// Pages are opaque, so blending is off; the 520 spacing leaves a 40-unit gap between
			// neighbours.
			b.draw(pageR[i], i * 520 + menuPos, 0, 480, 800);
		}
		
		b.enableBlending();
		
		// Draw dots
		for (int i = 0; i < pageR.length; i++) {
			// Fades the current page's dot by its distance from rest: on page 1 at menuPos -650
			// the distance is 130, alphaPct 0.5 and alpha 0.65; other dots stay at 0.3.
			float alphaPct = 1 - Math.abs(i * -520 - menuPos) / 260;
			if (page == i) {
				b.setColor(1, 1, 1, 0.3f + 0.7f * alphaPct);
			} else {
				b.setColor(1, 1, 1, 0.3f);
			}

			// Five dots 35 apart, centered on x 240 at i = 2.
			b.draw(pageDotR, MathUtils.round(240 - a.w(pageDotR) / 2f + i * 35 - 70), 20);
			b.setColor(Color.WHITE);
		}

		// Draw stickers obtained
		int stickerIndex = 0;
		// stickerIndex walks the same page * 7 + slot order used for sticker indices.
		for (int i = 0; i < THEMES; i++) {
			for (int j = 0; j < 7; j++) {
				if (stickerObtained[stickerIndex]) {
					// Stickers use the same offset as their page so they scroll with it.
					b.draw(stickerR[stickerIndex], pageBounds[i][j].x + i * 520 + menuPos, pageBounds[i][j].y);
				}
				
				stickerIndex++;
			}
		}
		
		// With free stickers left the pick button shows the count; otherwise the buy button
		// appears only while the album still has room.
		if (stickersAvailable > 0) {
			// Pick sticker button with count
			b.draw(pickStickerR, 5, 5);
			
			a.font.setColor(Color.WHITE);
			a.font.getData().setScale(0.4f);
			
			a.font.draw(b, Integer.toString(stickersAvailable), 32, 97, 100, Align.center, true);
		} else if (canObtainMoreStickers()){
			// Buy sticker button
			b.draw(buyStickerR, 5, 5);
		}
		
		// Active only together with a valid stickerBeingPlaced, since every path that activates
		// the dragable also sets that index.
		if (dragable.active()) {
			dragable.draw(stickerR[stickerBeingPlaced], 1, 0);
		}
		
		if (spinePlace.active()) {
			spinePlace.render(delta);
		}
		
		b.draw(stickersCollectedR, 300, 638);
		a.font.setColor(Color.WHITE);
		a.font.getData().setScale(0.55f);
		// Shows collected over 35, right-aligned in a 200-wide box ending at x 288.
		a.font.draw(b, stickersCollected + "/" + stickerR.length, 88, 680, 200, Align.right, true);
		
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y);
		
		// Draw coin counter
		g.drawCoins(0, 160);
		
		// The pack is drawn last, over a black overlay whose opacity follows the alpha of the
		// skeleton's "bottom" slot, up to 0.8.
		if (spine.active()) {
			// Darken background
			b.setColor(1, 1, 1, 0.8f * spine.getSkel().findSlot("bottom").getColor().a);
			b.draw(a.blackR, 0, 0, 480, 800);
			b.setColor(1, 1, 1, 1);
			
			spine.render(delta);
		}
		
		b.end();
	}

	@Override
	public void leave() {
		// Also detaches input so gestures stop driving this room during the transition.
		g.appTransition.start(1);
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void load() {
		g.m.setOrientation(true);
		g.app = this;
		loadAssets();
	}
	
	public void loadData() {
		// Saved state exists only once saveData has run, under the "card" key names; without it a
		// new album starts with three free stickers.
		if (prefs.contains(savePrep+"cardBeingPlaced")) {
			stickerBeingPlaced = prefs.getInteger(savePrep+"cardBeingPlaced");
			stickersAvailable = prefs.getInteger(savePrep+"cardsAvailable");
			// Only menuPos is restored; page is derived from it again in updateSwipe.
			menuPos = prefs.getInteger(savePrep+"page") * -520;
			
			for (int i = 0; i < stickerObtained.length; i++) {
				stickerObtained[i] = prefs.getBoolean(savePrep+"cardObtained"+i);
			}
			
			// Re-arms the sticker that was in hand so it can still be dragged.
			if (stickerBeingPlaced != NO_STICKER) {
				dragable.setActive(true);
			}
			
			getStickersCollected();
		} else {
			stickersAvailable = 3;
		}
	}
	
	public void saveData() {
		prefs.putInteger(savePrep+"cardBeingPlaced", stickerBeingPlaced);
		prefs.putInteger(savePrep+"cardsAvailable", stickersAvailable);
		prefs.putInteger(savePrep+"page", page);
		
		for (int i = 0; i < stickerObtained.length; i++) {
			prefs.putBoolean(savePrep+"cardObtained"+i, stickerObtained[i]);
		}
	}
	
	/**
	 * Swiping is blocked while the pack animation plays or a sticker is being dragged.
	 */
	boolean canSwipeMenu() {
		return (!spine.active() && !dragable.draging());
	}
	
	GestureDetector.GestureAdapter adapter = new GestureDetector.GestureAdapter() {
		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY) {
			if (canSwipeMenu()) {
				menuPos += deltaX / Tools.Sx;
			}
			
			// Breaking the pack needs the looping idle animation, a touch between y 293 and 505
			// and a rightward pan of more than 20 units in one event.
			if (spine.isAnimationActive("idle") && Stickers.this.y > 210 + 83 && Stickers.this.y < 210 + 295 && deltaX / Tools.Sx > 20) {
				spine.setAnimation("break", false);
				g.playSound(a.sticker_openS, 1);
			}
			return false;
		}
		
		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {
			if (canSwipeMenu()) {
				// Any new touch stops fling momentum.
				flingVel = 0;
			}
			
			return false;
		}
		
		@Override
		public boolean fling(float velocityX, float velocityY, int button) {
			if (canSwipeMenu()) {
				// Scales fling speed down to a per-frame scroll step.
				flingVel = velocityX / 35 / Tools.Sx;
			}
			
			return false;
		}
	};
	
	/**
	 * Grades by slot: slots 4 and 5 of every page are rare, slot 6 is epic, anything else returns
	 * false.
	 */
	boolean checkQuality(int which, int sticker) {
		switch (which) {
		case RARE:
			if (sticker % 7 == 4) {
				return true;
			} else if (sticker % 7 == 5) {
				return true;
			}
			break;
			
		case EPIC:
			if (sticker % 7 == 6) {
				return true;
			}
			break;
		}
		
		return false;
	}
	
	private void loadAssets() {
		// loadingAssets routes update to updateAssets until all three atlases are ready.
		loadingAssets = true;
		Tools.setupLoadingScreen(g.chicken);
		
		manager.load(folder + "/" + "items.atlas", TextureAtlas.class);
		manager.load(folder + "/animation" + "/skeleton.atlas", TextureAtlas.class);
		manager.load(folder + "/placeAnimation" + "/skeleton.atlas", TextureAtlas.class);
	}
	
	private void onAssetsLoaded() {
		// Input is attached only once assets exist, since gesture handlers use the Spine objects.
		Gdx.input.setInputProcessor(detector);
		
		Rectangle[][] pages = {page0, page1, page2, page3, page4};
		
		for (int page = 0; page < pages.length; page++) {
			for (int slot = 0; slot < pages[page].length; slot++) {
				// Example: page 2 slot 3 takes the size of stickerR[17].
				pages[page][slot].setSize(stickerR[page * 7 + slot].getRegionWidth(), stickerR[page * 7 + slot].getRegionHeight());
			}
		}
	}
	
	/**
	 * Counts obtained stickers and caches the result in stickersCollected for draw.
	 */
	int getStickersCollected() {
		int collected = 0;
		
		for (int i = 0; i < stickerObtained.length; i++) {
			if (stickerObtained[i]) {
				collected++;
			}
		}
		
		stickersCollected = collected;
		return collected;
	}
	
	private void pickUpSticker() {
		// Restarts the pack on its looping "idle" animation, the state pan needs before it can
		// break the pack.
		spine.clearAnimations();
		spine.setAnimation("idle", true);
	}
	
	private void purchaseSticker() {
		// Costs 850 coins and goes ahead only when the album has room; otherwise the tap does
		// nothing.
		if (g.coins >= 850 && canObtainMoreStickers()) {
			g.coins -= 850;
			pickUpSticker();
		}
	}
	
	/**Moves & snaps sticker pages*/
	void updateSwipe() {
		
		// Check for fling
		float slowest = 3.5f;
		// Fling steps of 3.5 or less are not applied, leaving the rest of the motion to the snap.
		if (flingVel > slowest || flingVel < -slowest) {
			menuPos += flingVel;
		}
		
		// Velocity loss
		flingVel *= 0.93f;
		
		// Check for near end of scroll
		if (menuPos > 80) {
			// Allows 80 units of overscroll past either end, keeping menuPos within -2160..80.
			menuPos = 80;
			flingVel = 0;
		}
		
		if (menuPos < -(THEMES - 1) * 520 - 80) {
			menuPos = -(THEMES - 1) * 520 - 80;
			flingVel = 0;
		}
		
		// Find nearest page
		int nearestPage = -1;
		// Starts above any possible distance so the first page is always taken first. Example:
		// menuPos -700 is 180 from page 1 and 340 from page 2, so page becomes 1.
		float nearestDist = 999;
		
		for (int i = 0; i < THEMES; i++) {
			float pagePos = i * -520;
			
			if (Math.abs(menuPos - pagePos) < nearestDist) {
				nearestPage = i;
				nearestDist = Math.abs(menuPos - pagePos);
			}
		}
		
		page = nearestPage;
		
		// No touch & slow down
		if (!isTouched || dragable.draging()) {
			// Snaps when the finger is up, or during a drag, which blocks panning; a fling still
			// faster than 3.5 keeps coasting first.
			if (flingVel < -slowest || flingVel > slowest) {
				return;
			}
			
			// Snap
			float snapPos = -520 * page;
			float speed = 0.1f;
			
			if (menuPos > snapPos) {
				// Moves 1/20 of the gap plus 0.1 per sixtieth of a second, clamped so it never
				// overshoots. Example: a gap of 80 at delta 1/60 moves 4.1.
				menuPos -= delta * 60 * (Math.abs(snapPos - menuPos) / 20 + speed);
				
				if (menuPos < snapPos) {
					menuPos = snapPos;
				}
				
			} else if (menuPos < snapPos) {
				menuPos += delta * 60 * (Math.abs(snapPos - menuPos) / 20 + speed);
				
				if (menuPos > snapPos) {
					menuPos = snapPos;
				}
			}
		}
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		// Input is copied from g.m once per frame so every handler sees the same values.
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		this.x = g.m.x;
		this.y = g.m.y;

		if (loadingAssets) {
			updateAssets();
		} else {
			// 340 degrees per second drives the waiting sticker's bob.
			bobDeg += 340 * delta;
			
			if (!spine.active()) {
				// The dragable ignores touches while the pack animation plays.
				dragable.update(delta, x, y, isTouched);
			}
			
			updateSwipe();
			
			if (dragable.atOrigin()) {
				// Bobs 5 units up and down at its origin; once moved, the phase resets so the bob
				// restarts from zero.
				dragable.setPosition(dragable.getOrigX(), dragable.getOrigY() + MathUtils.sinDeg(bobDeg) * 5);
			} else {
				bobDeg = 0;
			}
			
			if (Gdx.input.isKeyPressed(Keys.BACK) && g.backInputT < 0 && !spine.active()) {
				// backInputT holds off another back press for half a second.
				g.backInputT = 0.5f;
				leave();
			}
			
			if (justTouched) {
				if (!spine.active()) {
					if (exitCirc.contains(x, y)) {
						leave();
					} else if (takeStickerRect.contains(x, y) && stickerBeingPlaced == NO_STICKER) {
						if (stickersAvailable > 0) {
							pickUpSticker();
							stickersAvailable--;
						} else if (stickersAvailable == 0){
							purchaseSticker();
						}

					} else if (dragable.atOrigin() && stickerBeingPlaced != NO_STICKER && stickerRect.contains(x, y)) {
						dragable.startDraging();
					}
				}
			}
		}
	}
	
	private void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Draws the current page's slots without the menuPos offset in a fixed 480x800 projection.
		debug.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		debug.updateMatrices();
		
		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.6f);
		debug.begin(ShapeType.Filled);
		
		for (int i = 0; i < 7; i++) {
			debug.rect(pageBounds[page][i].x, pageBounds[page][i].y, pageBounds[page][i].width, pageBounds[page][i].height);
		}
		
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	private void updateAssets() {
		loadingProgress = manager.getProgress();

		// manager.update returns true once every queued asset is loaded; only then are the Spine
		// objects and regions built.
		if (manager.update()) {
			// Finish
			TextureAtlas items = manager.get(folder + "/" + "items.atlas", TextureAtlas.class);
			animationA = manager.get(folder + "/animation" + "/skeleton.atlas", TextureAtlas.class);
			placeAnimationA = manager.get(folder + "/placeAnimation" + "/skeleton.atlas", TextureAtlas.class);

			animationD = a.createSkeletonData(animationA, folder + "/animation", 1);
			placeAnimationD = a.createSkeletonData(placeAnimationA, folder + "/placeAnimation", 1);
			spine = new SpineObject(g, animationD);
			spine.setListener(spineListener);
			spine.setPosition(240, 400);
			spinePlace = new SpineObject(g, placeAnimationD);

			buyStickerR = items.findRegion("buyCard");
			stickersCollectedR = items.findRegion("cardsCollected");
			pickStickerR = items.findRegion("pickCard");
			pageDotR = items.findRegion("pageDot");

			// stickerR must be filled before onAssetsLoaded reads its region sizes.
			Tools.loadArray(items, pageR, "page");
			Tools.loadArray(items, stickerR, "sticker");
			
			onAssetsLoaded();
			// Cleared last so update never reaches the Spine objects before they exist.
			loadingAssets = false;
		}
	}
}
