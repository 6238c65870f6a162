/*
 * Runs the restaurant room: it queues its assets, polls the asset manager each frame until loading
 * ends, and then draws the kitchen and runs customers, timers, the player, the coin display and a
 * dust-and-dirt mechanic. Control enters through load(), which queues the files; update() calls
 * updateAssets() until the manager reports completion, and onAssetsLoaded() then builds the Spine
 * skeletons and loads the floor and wall textures. The interior array holds one chosen variant
 * index per Category and, together with the dirty flags, is stored in preferences by saveData()
 * and read back by loadData(). While the shop tween is above zero, the gameplay steps in update()
 * are skipped.
 */
package com.briladex.rooms.restaurant;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.briladex.chicken2.Game;
import com.briladex.handlers.AppHandler;
import com.briladex.utils.CoinManager;
import com.briladex.utils.DragableObject;
import com.briladex.utils.Storage;
import com.briladex.utils.Tools;

import java.util.Random;

public class Restaurant extends AppHandler{

	/**
	 * Each constant's ordinal indexes interior, which has seven slots, one per constant. The door,
	 * counter, stove and blender values index region arrays of length four, so they must stay
	 * within 0 to 3. The floor and wall values become part of texture file names.
	 */
	public enum Category {FLOOR, BLENDER, STOVEL, STOVER, WALL, COUNTER, DOOR}
	
	AssetManager manager = new AssetManager();
	
	public Shop shop;
	Random gen;
	/**
	 * Timers 0 and 1 are drawn behind the player, and timers 2 and 3 are drawn after the
	 * preparation counter, so the last two appear in front of it.
	 */
	Timer[] timer = new Timer[4];
	TextureRegion floorR, wallR;
	TextureRegion[] blenderR = new TextureRegion[4];
	Texture floorT, wallT;
	int[] interior = new int[7];
	CoinManager coinManager;
	Storage storage;
	private float spawnCustomerT = 1;
	protected static final int MENU_ROTATION = 0, SETTINGS_ROTATION = 1, SHOP_DROP = 2, PLAYER = 3;

	/**
	 * Seconds left before a new dirt spot may appear. It is pinned to 90 while the duster is in
	 * use and reset to between 60 and 75 after each spawn.
	 */
	float dirtCD = 60;
	/**
	 * Six fade channels. updateAlpha() moves alpha toward targetAlpha at ALPHA_SPEED units per
	 * second, so channel 1 goes from 0 to 1 in about 0.67 s. Channels 3 and 5 start fully visible.
	 */
	float[] ALPHA_SPEED = {1, 1.5f, 1, 1, 1, 1};
	/**
	 * dirty is the saved state of the five dirt spots, and dirtAlpha is their visible strength,
	 * which ramps toward it. Index i refers to the same spot in dirtCircle, dirtyR and the
	 * drawDirt calls.
	 */
	float[] dirtAlpha = new float[5];
	float[] alpha = {0, 0, 0, 1, 0, 1};
	float[] targetAlpha = {0, 0, 0, 1, 0, 1};
	boolean[] dirty = new boolean[5];

	TextureRegion[] ingredientR = new TextureRegion[11];
	TextureRegion[] doorR = new TextureRegion[4];
	TextureRegion[] stoveR = new TextureRegion[4];
	TextureRegion[] counterR = new TextureRegion[4];
	TextureRegion[] dishR = new TextureRegion[Player.DISHES.length];
	TextureRegion[] upgradeIconR = new TextureRegion[7];
	TextureRegion[] ingredientPreparedR = new TextureRegion[11];
	TextureRegion[] dirtyR = new TextureRegion[5];
	TextureRegion[] foodCrumbR = new TextureRegion[3];
	TextureRegion[] smileyR = new TextureRegion[3];

	/**
	 * Pickup area for the duster; its centre is also where the duster is created.
	 */
	Circle dusterCircle = new Circle(182, 392, 60);
	/**
	 * Hit areas used for rubbing. They differ from the positions passed to drawDirt, so both must
	 * change together when a spot moves.
	 */
	Circle[] dirtCircle = new Circle[5];
	Circle exitCirc = new Circle(770, 449, 45);
	Circle shopCirc = new Circle(42, 377, 45);
	/**
	 * A slot whose alpha is above zero counts as occupied, and spawnCustomers only starts slots
	 * whose alpha is zero.
	 */
	Customer[] customer = new Customer[3];
	World world = new World(new Vector2(0, -10), true);
	Box2DDebugRenderer debugRenderer = new Box2DDebugRenderer();

	DragableObject duster;
	ShapeRenderer shapeRenderer;
	Player player;
	SkeletonRenderer renderer;

	TextureAtlas items;
	TextureRegion ballR, customerBubbleR, customerPlateEatenR, customerPlateR, cuttingR, dirtySpiderR, dusterR,
			fryingPanR, hourglassExperimentR, hourglassR, ingredientPlateR, moyPlateR, potLidR, potR,
			preparationCounterR, shelfR, soupEmptyR, timerOutlineR;
	Sound blenderS, boilS, buttonS, buy_itemS, cashS, cut_foodS, door_closeS, door_openS, eat_soundS, food_readyS,
			fryS, lvl_upS, poke_soundS, scribbleS;

	SkeletonData cuttingBoardData, fryingData, potData;
	Skeleton cuttingSkel, fryingSkel, potSkel;
	AnimationState cuttingState, fryingState, potState;

	float blenderShake;
	float dusterDeg;
	private boolean dusting;
	int customersActive;
	/**
	 * Touch state and position in the 800 by 480 virtual space, refreshed at the top of update().
	 * draw() reads the values from the most recent update.
	 */
	boolean isTouched, justTouched;
	float x, y;
	/**
	 * Kept from update() so the draw helpers can advance the Spine animations and the duster
	 * wobble by the same frame time.
	 */
	private float delta;

	public Restaurant(Game game) {
		super(game);
		
		gen = new Random();
		landscape = true;
		
		coinManager = new CoinManager(game);
		storage = new Storage(game, "restaurant");
		duster = new DragableObject(game, dusterCircle.x, dusterCircle.y);
		
		shapeRenderer = new ShapeRenderer();
		
		player = new Player(this);
		shop = new Shop(game, this);
		renderer = new SkeletonRenderer();

		customer[0] = new Customer(this, 0);
		customer[1] = new Customer(this, 1);
		customer[2] = new Customer(this, 2);
		
		dirtCircle[0] = new Circle(147, 189, 20);//floor
		dirtCircle[1] = new Circle(722, 262, 20);
		dirtCircle[2] = new Circle(323, 288, 30);//counter
		dirtCircle[3] = new Circle(775, 454, 50);
		dirtCircle[4] = new Circle(478, 399, 30);
		
		// Only the saved flags are restored here. dirtAlpha starts at zero, so saved dirt fades
		// back in through updateDirt at 0.5 per second.
		loadData();

		for (int i=0; i<4; i++) {
 			timer[i] = new Timer(this, i);
		}
	}

	private void drawBlender() {

		// The blender is centred on x 547, and blenderShake shifts it sideways.
		batch.draw(blenderR[interior[Category.BLENDER.ordinal()]], 547 - assets.w(blenderR[interior[Category.BLENDER.ordinal()]])/2 + blenderShake, 25);
	}

	private void drawFryingPan() {

		// Spine needs this order: advance the state, apply it to the bones, then compute world
		// transforms before rendering. Without that, the skeleton would draw a stale pose.
		fryingState.update(delta);
		fryingState.apply(fryingSkel);
		fryingSkel.updateWorldTransform();
		renderer.draw(batch, fryingSkel);
	}

	private void drawGUI() {
		shop.draw();
		// With the tween value t between 0 and 1, the shop and exit buttons scale by 1 - t and
		// spin to -360t, while the return button grows into the exit button's place. At t = 0.5
		// all three buttons show at half size.
		drawer.drawTexture(assets.button_shopR, shopCirc.x, shopCirc.y, 1 - shop.tween.getValue(), shop.tween.getValue() * -360);
		drawer.drawTexture(assets.button_exitR, exitCirc.x, exitCirc.y, 1 - shop.tween.getValue(), shop.tween.getValue() * -360);
		drawer.drawTexture(assets.button_returnR, exitCirc.x, exitCirc.y, shop.tween.getValue(), shop.tween.getValue() * 360);
	}

	private void drawPot() {
		potState.update(delta);
		potState.apply(potSkel);
		potSkel.updateWorldTransform();
		renderer.draw(batch, potSkel);
	}

	/**
	 * These calls only queue the files. Nothing is usable until manager.update() in updateAssets()
	 * returns true.
	 */
	private void loadAssets() {
		loadingAssets = true;
		Tools.setupLoadingScreen(game.chicken);
		
		manager.load("restaurant/items.atlas", TextureAtlas.class);
		manager.load("restaurant/cutting/skeleton.atlas", TextureAtlas.class);
		manager.load("restaurant/pot/skeleton.atlas", TextureAtlas.class);
		manager.load("restaurant/frying/skeleton.atlas", TextureAtlas.class);
		
		//sound
		manager.load("restaurant/sounds/music.mp3", Music.class);
		manager.load("restaurant/sounds/blender.mp3", Sound.class);
		manager.load("restaurant/sounds/boil.mp3", Sound.class);
		manager.load("restaurant/sounds/buy_item.mp3", Sound.class);
		manager.load("restaurant/sounds/cut_food.mp3", Sound.class);
		manager.load("restaurant/sounds/door_close.mp3", Sound.class);
		manager.load("restaurant/sounds/door_open.mp3", Sound.class);
		manager.load("restaurant/sounds/food_ready.mp3", Sound.class);
		manager.load("restaurant/sounds/fry.mp3", Sound.class);
		manager.load("restaurant/sounds/lvl_up.mp3", Sound.class);
		manager.load("restaurant/sounds/poke_sound.mp3", Sound.class);
		manager.load("restaurant/sounds/eat_sound.mp3", Sound.class);
		manager.load("restaurant/sounds/scribble.mp3", Sound.class);
		manager.load("restaurant/sounds/button.mp3", Sound.class);
		manager.load("restaurant/sounds/cash.mp3", Sound.class);
	}

	private void loadData() {
		for (int i=0; i<dirty.length; i++) {
			// Preference keys are the prefix plus the index. A missing key reads as false or 0, so
			// a first run starts clean with variant 0 everywhere.
			dirty[i] = prefs.getBoolean("restaurant/dirty" + i);
		}
		for (int i=0; i<interior.length; i++) {
			interior[i] = prefs.getInteger("restaurant/interior" + i);
		}
	}

	/**
	 * libGDX findRegion returns null for a name that is not in the atlas, so each array length
	 * must match the number of numbered regions in items.atlas.
	 */
	private void loadTextureArray(TextureRegion[] textureRegion, String prefix) {
		for (int i=0; i<textureRegion.length; i++) {
			// Regions are named prefix plus index, for example "counter0" to "counter3". The array
			// length decides how many names are looked up.
			textureRegion[i] = items.findRegion(prefix + i);
		}
	}

	/**
	 * This needs the skeleton data set in updateAssets(). The floor and wall are read straight
	 * from files and do not go through the asset manager.
	 */
	private void onAssetsLoaded() {
		
		initiateSpineData();
		loadFloor(interior[Category.FLOOR.ordinal()]);
		loadWall(interior[Category.WALL.ordinal()]);
	}

	private void updateAssets() {
		// Progress is read before this frame's update call, so the value shown lags one step
		// behind.
		loadingProgress = manager.getProgress();

		// Each update() call loads part of the queue and returns true once everything queued is
		// ready, so only then is it safe to fetch the assets.
		if (manager.update()) {
			blenderS = manager.get("restaurant/sounds/blender.mp3", Sound.class);
			boilS = manager.get("restaurant/sounds/boil.mp3", Sound.class);
			buy_itemS = manager.get("restaurant/sounds/buy_item.mp3", Sound.class);
			cut_foodS = manager.get("restaurant/sounds/cut_food.mp3", Sound.class);
			door_closeS = manager.get("restaurant/sounds/door_close.mp3", Sound.class);
			door_openS = manager.get("restaurant/sounds/door_open.mp3", Sound.class);
			food_readyS = manager.get("restaurant/sounds/food_ready.mp3", Sound.class);
			fryS = manager.get("restaurant/sounds/fry.mp3", Sound.class);
			lvl_upS = manager.get("restaurant/sounds/lvl_up.mp3", Sound.class);
			poke_soundS = manager.get("restaurant/sounds/poke_sound.mp3", Sound.class);
			scribbleS = manager.get("restaurant/sounds/scribble.mp3", Sound.class);
			eat_soundS = manager.get("restaurant/sounds/eat_sound.mp3", Sound.class);
			buttonS = manager.get("restaurant/sounds/button.mp3", Sound.class);
			cashS = manager.get("restaurant/sounds/cash.mp3", Sound.class);

			// The skeleton JSON files are read directly from internal storage, but they depend on
			// the atlases already loaded by the manager.
			cuttingBoardData = (new SkeletonJson(manager.get("restaurant/cutting/skeleton.atlas", TextureAtlas.class))).readSkeletonData(Gdx.files.internal("restaurant/cutting/skeleton.json"));
			potData = (new SkeletonJson(manager.get("restaurant/pot/skeleton.atlas", TextureAtlas.class))).readSkeletonData(Gdx.files.internal("restaurant/pot/skeleton.json"));
			fryingData = (new SkeletonJson(manager.get("restaurant/frying/skeleton.atlas", TextureAtlas.class))).readSkeletonData(Gdx.files.internal("restaurant/frying/skeleton.json"));
			
			items = manager.get("restaurant/items.atlas", TextureAtlas.class);

			//singles -------------------------------------------------------------------------------------------
			preparationCounterR = items.findRegion("preparationCounter");
			shelfR = items.findRegion("shelf");
			ingredientPlateR = items.findRegion("ingredientPlate");
			potLidR = items.findRegion("potLid");
			potR = items.findRegion("pot");
			fryingPanR = items.findRegion("fryingPan");
			moyPlateR = items.findRegion("moyPlate");
			customerPlateEatenR = items.findRegion("customerPlateEaten");
			customerPlateR = items.findRegion("customerPlate");
			hourglassR = items.findRegion("hourglass");
			customerBubbleR = items.findRegion("customerBubble");
			ballR = items.findRegion("ball");
			soupEmptyR = items.findRegion("soupEmpty");
			cuttingR = items.findRegion("cutting");
			timerOutlineR = items.findRegion("timerOutline");
			dusterR = items.findRegion("duster");
			dirtySpiderR = items.findRegion("dirtySpider");
			hourglassExperimentR = items.findRegion("hourglassExperiment");

			//arrays ---------------------------------------------------------------------------------------------
			loadTextureArray(counterR, "counter");
			loadTextureArray(upgradeIconR, "upgradeIcon");
			loadTextureArray(dishR, "dish");
			loadTextureArray(ingredientR, "ingredient");
			loadTextureArray(ingredientPreparedR, "ingredientPrepared");
			loadTextureArray(doorR, "door");
			loadTextureArray(stoveR, "stove");
			loadTextureArray(blenderR, "blender");
			loadTextureArray(smileyR, "smiley");
			loadTextureArray(dirtyR, "dirty");
			loadTextureArray(foodCrumbR, "foodCrumb");
			
			// Clearing the flag afterwards stops update() from calling this method again and lets
			// gameplay and input start.
			onAssetsLoaded();
			loadingAssets = false;
		}
	}

	@Override
	public void dispose() {
		// These three sounds are stopped before manager.clear() unloads every managed asset,
		// including these sounds.
		blenderS.stop();
		fryS.stop();
		boilS.stop();
		manager.clear();
		// An argument of -1 disposes the current texture and returns without loading another one.
		loadWall(-1);
		loadFloor(-1);
	}

	@Override
	public void draw() {

		// Drawing goes from back to front, so anything drawn later covers what came before. For
		// example, the counter is drawn over the customers, and the customer bubbles are drawn
		// over everything except the coins and the GUI.
		batch.begin();

		//floor
		batch.draw(floorR, 0, -4, assets.w(floorR), assets.h(floorR));
		
		//wall
		batch.draw(wallR, 0, 168, assets.w(wallR), assets.h(wallR));
		
		//door
		batch.draw(doorR[interior[Category.DOOR.ordinal()]], 67 - assets.w(doorR[interior[Category.DOOR.ordinal()]])/2, 179);
		// Spot 0 is drawn right after the door, so customers pass in front of this floor dirt.
		drawDirt(0, 130, 170);

		//customers
		for (Customer customer : customer) {
			if (customer.alpha > 0) customer.draw();
		}
		
		//bar
		batch.draw(counterR[interior[Category.COUNTER.ordinal()]], 272 - assets.w(counterR[interior[Category.COUNTER.ordinal()]])/2, 0);
		drawDirt(2, 310, 275);

		//stove
		batch.draw(stoveR[interior[Category.STOVEL.ordinal()]], 523 - assets.w(stoveR[interior[Category.STOVEL.ordinal()]])/2, 215);
		batch.draw(stoveR[interior[Category.STOVER.ordinal()]], 635 - assets.w(stoveR[interior[Category.STOVER.ordinal()]])/2, 215);

		//shelf
		batch.draw(shelfR, 270, 358);
		batch.draw(shelfR, 270, 420);
		batch.draw(shelfR, 375, 297);
		batch.draw(shelfR, 375, 358);
		batch.draw(shelfR, 375, 420);
		batch.draw(shelfR, 480, 420);
		batch.draw(shelfR, 585, 420);
		batch.draw(shelfR, 690, 297);

		//shelf ingredients --------------------------------------------------------------------------------

		batch.draw(ingredientR[0], 396, 434);//meat
		batch.draw(ingredientR[1], 499, 434);//potato
		batch.draw(ingredientR[2], 610, 433);//pasta
		batch.draw(ingredientR[3], 295, 434);//tomato
		batch.draw(ingredientR[4], 397, 373);//fish
		batch.draw(ingredientR[5], 299, 373);//onion
		batch.draw(ingredientR[6], 396, 313);//egg
		batch.draw(ingredientR[7], 713, 310);//salad
		
		//potNfryingPan
		drawFryingPan();
		drawPot();
		drawDirt(3, 740, 422);
		drawDirt(4, 452, 371);
		
		//timer
		timer[0].draw();
		timer[1].draw();

		//player
		player.draw();
		
		//preparation counter
		batch.draw(preparationCounterR, 800 - assets.w(preparationCounterR), 0);
		drawDirt(1, 710, 245);
		
		drawBlender();

		//plate items
		drawCuttingBoard();
		
		batch.draw(ingredientPlateR, 610, 27, assets.w(ingredientPlateR),  assets.h(ingredientPlateR));
		batch.draw(ingredientPlateR, 718,27, assets.w(ingredientPlateR),  assets.h(ingredientPlateR));
		batch.draw(ingredientPlateR, 718, 86, assets.w(ingredientPlateR),  assets.h(ingredientPlateR));
		
		batch.draw(ingredientR[8], 737, 97, assets.w(ingredientR[8]),  assets.h(ingredientR[8]));//sugar
		batch.draw(ingredientR[9], 619, 38, assets.w(ingredientR[9]),  assets.h(ingredientR[9]));//chocolate
		batch.draw(ingredientR[10], 740, 38, assets.w(ingredientR[10]), assets.h(ingredientR[10]));//color
		
		//timersNGUI
		timer[2].draw();
		timer[3].draw();
		
		drawDuster();
		
		//customers
		for (Customer customer:customer) {
			if (customer.alpha > 0) customer.drawOverhead();
		}
		
		coinManager.draw();
		
		drawGUI();
		
		batch.end();
	}

	void drawCuttingBoard() {
		cuttingState.update(delta);
		cuttingState.apply(cuttingSkel);
		cuttingSkel.updateWorldTransform();
		renderer.draw(batch, cuttingSkel);
		
	}

	void drawDirt(int i, float dirtX, float dirtY) {
		// The tint is reset to opaque afterwards so that later draws in the same batch are not
		// faded.
		batch.setColor(1, 1, 1, dirtAlpha[i]);
		batch.draw(dirtyR[i], dirtX, dirtY, assets.w(dirtyR[i]), assets.h(dirtyR[i]));
		batch.setColor(1, 1, 1, 1);
	}

	void drawDuster() {
		// At 800 degrees per second, the sine wobble completes one cycle every 0.45 s and swings
		// the duster up to 15 degrees each way.
		if (dusting) dusterDeg += 800 * delta;
		else dusterDeg = 0;
		
		duster.draw(dusterR, 0, dusting ? 40 + 20 : 0, 1, 15 * (MathUtils.sinDeg(dusterDeg)), assets.w(dusterR)/2, 0);
		
		//start
		if (!dusting && justTouched && dusterCircle.contains(x, y) && !shopOpen()) {
			duster.startDraging();
			dusting = true;
		}

		//apply
		if (dusting && isTouched) {
			// Holding dirtCD at 90 means that after release the next dirt spot is at least 90
			// seconds away.
			dirtCD = 90;
			for (int i=0; i<5; i++) {
				// The test point is 85 units above the finger, where the duster head is drawn. A
				// fully dirty spot rubbed at 0.8 per second drops below 0.1 after about 1.1 s,
				// then snaps to zero and is marked clean.
				if (dirtAlpha[i] > 0 && dirtCircle[i].contains(x, y + 20 + 65)) {
					dirtAlpha[i] -= 0.8f * delta;
					if (dirtAlpha[i] < 0.1f) {
						dirtAlpha[i] = 0;
						dirty[i] = false;
					}
				}
			}
		}
	}

	/**
	 * Each skeleton is placed at its fixed kitchen position and loops its "Idle" animation on
	 * track 0. This must run after updateAssets() has read the skeleton data.
	 */
	void initiateSpineData() {
		
		cuttingSkel = new Skeleton(cuttingBoardData);
		cuttingSkel.setX(750);
		cuttingSkel.setY(200);
		cuttingState = new AnimationState(new AnimationStateData(cuttingBoardData));
		cuttingState.setAnimation(0, "Idle", true);
		
		fryingSkel = new Skeleton(fryingData);
		fryingSkel.setX(543);
		fryingSkel.setY(320);
		fryingState = new AnimationState(new AnimationStateData(fryingData));
		fryingState.setAnimation(0, "Idle", true);
		
		potSkel = new Skeleton(potData);
		potSkel.setX(636);
		potSkel.setY(327);
		potState = new AnimationState(new AnimationStateData(potData));
		potState.setAnimation(0, "Idle", true);
		
	}

	@Override
	public void leave() {
		game.appTransition.start(1);
	}

	@Override
	public void load() {
		game.display.setOrientation(false);
		ads.showBanners(false);
		// Setting this room as the game's active app before queueing the assets lets the game call
		// update() and draw() on it while loading.
		game.app = this;
		loadAssets();
	}

	/**
	 * The old texture is disposed before it is replaced. Passing -1 only disposes, and it returns
	 * early only when a texture already exists, so -1 belongs after a texture has been loaded. The
	 * region takes the top-left 804 by 240 pixels.
	 */
	public void loadFloor(int n) {

		if (floorT != null) {
			floorT.dispose();
			if (n == -1) return;
		}

		floorT = new Texture(Gdx.files.internal("restaurant/floors/floor" + n + ".png"));
		floorT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		floorR = new TextureRegion(floorT, 804, 240);
	}

	public void loadWall(int n) {

		if (wallT != null) {
			wallT.dispose();
			if (n == -1) return;
		}

		wallT = new Texture(Gdx.files.internal("restaurant/walls/wall" + n + ".png"));
		wallT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		wallR = new TextureRegion(wallT, 802, 312);
	}

	/**
	 * Uses the same keys that loadData reads, so both must change together.
	 */
	public void saveData() {

		storage.save();

		for (int i=0; i<dirty.length; i++) {
			prefs.putBoolean("restaurant/dirty" + i, dirty[i]);
		}
		
		for (int i=0; i<interior.length; i++) {
			prefs.putInteger("restaurant/interior" + i, interior[i]);
		}
	}

	/**
	 * True as soon as the tween leaves zero, so it also holds while the shop is opening or
	 * closing.
	 */
	public boolean shopOpen() { return shop.tween.getValue() > 0; }

	void spawnCustomers() {
		// Once all three slots are active, nothing is spawned and the timer does not count down.
		if (customersActive == 3) return;

		spawnCustomerT -= delta;

		if (spawnCustomerT < 0) {
			// The next gap is 3 to 8 seconds; for example, nextFloat 0.4 gives 5 s. The first
			// customer comes about 1 s after start because the timer begins at 1.
			spawnCustomerT = 3 + gen.nextFloat() * 5;
			int randomCustomer = gen.nextInt(3);
			// The retry loop ends only if at least one slot has alpha zero, so customersActive
			// must be below 3 exactly when a free slot exists.
			while (customer[randomCustomer].alpha > 0) {
				randomCustomer = gen.nextInt(3);
			}
			customer[randomCustomer].start();
		}
	}

	@Override
	public void update(float delta) {

		this.delta = delta;
		// Screen pixels are mapped to the 800 by 480 space, with y flipped because input y grows
		// downward. On a 1600 by 960 screen, a touch at (400, 240) becomes x 200 and y 360.
		x = 800f * Gdx.input.getX()/Gdx.graphics.getWidth();
		y = 480f * (Gdx.graphics.getHeight() - Gdx.input.getY())/Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();

		if (loadingAssets) {
			updateAssets();
		}
		else {

			if (Gdx.input.isKeyPressed(Keys.BACK) && game.backInputT < 0) {
				// Setting the shared timer to 0.5 makes this check fail until the value drops
				// below zero again, so one press is not handled over several frames.
				game.backInputT = 0.5f;
				if (shop.tween.getValue() > 0) {
					shop.toggle();
				} else {
					leave();
				}
			}

			if (justTouched) {

				// The shop opens only from the fully closed state. The exit button closes the shop
				// first and leaves the room only when the shop is closed.
				if (shopCirc.contains(x, y) && shop.tween.getValue() == 0) shop.toggle();
				
				if (exitCirc.contains(x, y)) {
					if (shop.tween.getValue() > 0) shop.toggle();
					else leave();
				}
			}
			
			duster.update(delta, x, y, isTouched);
			
			updateAlpha();
			shop.update(delta);

			// From here on, any open or animating shop freezes the game: physics, coins,
			// customers, timers, the player, spawning and dirt. The duster and the fades above
			// still update.
			if (shop.tween.getValue() > 0) return;
			
			// The world advances by a fixed 1/30 s per frame, whatever the real delta is.
			world.step(1/30f, 6, 2);

			coinManager.update(delta);

			for (Customer customer : customer) customer.update(delta);

			for (Timer t : timer) {
				if (t.active) t.update(delta);
			}
	
			player.update(delta, x, y, justTouched);
			spawnCustomers();
			updateDirt();
		}

	}

	/**
	 * Each channel moves toward its target and is clamped there. For example, alpha 0.3 with
	 * target 0, speed 1 and delta 0.1 becomes 0.2. When channel 0 finishes fading out while the
	 * shop is open and channel 2's target is 0, channel 2's target is set to 1, which chains the
	 * two fades.
	 */
	public void updateAlpha() {
		for (int i=0; i<alpha.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];

					if (i == 0 && shop.tween.getValue() > 0 && targetAlpha[2] == 0) {
						targetAlpha[2] = 1;
					}
				}
			} else 
				if (targetAlpha[i] > alpha[i]) {
					alpha[i] += delta * ALPHA_SPEED[i];
					if (alpha[i] >= targetAlpha[i]) 
						alpha[i] = targetAlpha[i];
				}
		}
	}

	void updateDirt() {
		
		// Releasing the touch ends dusting. Dirt only grows back or spawns while the duster is
		// idle.
		if (dusting && !isTouched) {
			dusting = false;
		}
		if (!dusting) {
			for (int i=0; i<5; i++) {
				if (dirty[i] && dirtAlpha[i] < 1) {
					// Dirty spots fade in at 0.5 per second, going from empty to full in 2 s.
					dirtAlpha[i] += 0.5f * delta;
					if (dirtAlpha[i] > 1) dirtAlpha[i] = 1;
				}
			}
		
			boolean allDirty = true;
			for (int i=0; i<5; i++)
				if (!dirty[i]) allDirty = false;
			
			// The clean-spot check keeps the retry loop below from running when every spot is
			// already dirty, so the loop always finds a clean index.
			if (!allDirty) {
				dirtCD -= delta;
				if (dirtCD < 0) {
					// The next spawn is 60 to 75 seconds away. A random clean spot is marked dirty
					// and then fades in over the following frames.
					dirtCD = 60 + gen.nextFloat() * 15;
					int randomDirt = gen.nextInt(5);
					while (dirty[randomDirt]) {
						randomDirt = gen.nextInt(5);
					}
					dirty[randomDirt] = true;
				}
			}
		}
	}
}
