/*
 * Runs a two-car lane game in a 480x800 camera view. Each half of the screen has one car that hops
 * between two lanes, the left car in lanes 0–1 and the right car in lanes 2–3, while obstacles and
 * coins scroll down toward them. load() queues assets and update() polls them; once they are
 * loaded, each frame scrolls the road, spawns and moves RoadObjects, slides the cars toward their
 * target lanes and drives the instruction overlay. Taps in touchInput only change target lanes,
 * and a hit on an obstacle starts a transition whose listener calls reset() for a new round.
 */
package com.briladex.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.briladex.chicken2.Game;
import com.briladex.handlers.AppHandler;
import com.briladex.interfaces.TransitionListener;
import com.briladex.utils.CoinManager;
import com.briladex.utils.Tools;
import com.briladex.utils.Transition;

public class DoubleLanes extends AppHandler {
	
	final static String folder = "doubleLanes";
	final static int WIDTH = 480, HEIGHT = 800;
	
	// game constants
	static float MIN_OBJ_DISTANCE = 420f;
	/**
	 * Obstacle pairs on each side are spaced MIN_OBJ_DISTANCE plus up to this much, so 420 to 600
	 * units of the spawn countdown.
	 */
	static float OBJ_DISTANCE_VARIANCE = 180f;
	/**
	 * Coins spawn at 900 plus or minus this, so 820 to 980, a little lower than the obstacle's
	 * offset of 1000.
	 */
	static float COIN_SPAWN_VARIANCE = 80f;
	/**
	 * Cars move CAR_Y / SECONDS_TO_SWITCH_LANE = 1200 units per second, so a 120-unit lane change
	 * takes 0.1 s.
	 */
	static float SECONDS_TO_SWITCH_LANE = 0.1f;
	final static int MUSIC = 5;
	/**
	 * Also serves as the lane width: getLaneCenter() puts lanes 120 apart, which gives four lanes
	 * across the 480-wide view.
	 */
	static final float CAR_Y = 120f;
	
	OrthographicCamera cam;
	AssetManager manager;
	
	// shape renderer used to draw debug boxes
	ShapeRenderer debug;
	
	CoinManager coinManager;
	
	/**
	 * Per-side countdowns; when one drops below zero, updateObstacles() spawns an obstacle and a
	 * coin on that side.
	 */
	float distanceSpawnLeftRoadObject, distanceSpawnRightRoadObject;
	TextureRegion backgroundR, instructionsR;
	TextureRegion[] carR, obstacleR;
	
	boolean crashed, justTouched, isTouched;
	Rectangle[] carBounds;
		
	/**
	 * Index 0 holds 0 or 1 and index 1 holds 2 or 3; reset() and the tap toggles keep them in
	 * those pairs.
	 */
	int[] carLane;
	int leftLaneSame, rightLaneSame, lastLeftLane, lastRightLane;
	/**
	 * X that each car slides toward; carBounds[i].x is where it is now.
	 */
	float[] targetCarX;
	/**
	 * street0 and street1 are the y of two stacked copies of the background; roadSpeed ramps up
	 * over time and roadVelocity is the whole units moved this frame.
	 */
	float street0, street1, roadSpeed, roadVelocity;
	float x, y, delta;
	/**
	 * Opacity and scale of the instruction overlay, from 0 to 1.
	 */
	float instrAlpha;
	
	Array<RoadObject> roadObjects;
	Transition transition;
	

	boolean gameOver, instructions;
		
	/**
	 * Hit areas in camera units: play and close sit on the instruction panel, and exit is the
	 * button drawn by drawDefaultUI().
	 */
	Circle exitCirc, playCirc, closeCirc;
	
	Sound crashS, swipeS;
	
	
	public DoubleLanes(Game g) {
		super(g);
		
		street1 = HEIGHT; // initialize 2nd screen position
		
		carR = new TextureRegion[2];
		obstacleR = new TextureRegion[2];
		carLane = new int[2];
		targetCarX = new float[2];
		
		playCirc = new Circle(312, 245, 60);
		closeCirc = new Circle(168, 245, 60);
		exitCirc = new Circle(443, 660, 34);
		
		roadObjects = new Array<RoadObject>();
		carBounds = new Rectangle[2];
		
        cam = new OrthographicCamera();
        cam.setToOrtho(false, WIDTH, HEIGHT);
        debug = new ShapeRenderer();
        manager = new AssetManager();
        
        coinManager = new CoinManager(g);
        
        // create transition
        transition = new Transition(g);
        transition.setSpeed(0.7f);
        transition.setBlackoutDuration(0.6f);
        // Crashes reach reset() only through this listener, so without it a round would never
        // restart after a crash.
        transition.setListener(listener);
		
		// The rectangles get their sizes in onAssetsLoaded() once the car regions exist; reset()
		// sets their positions.
		for(int i = 0; i < 2; i++) {
			carBounds[i] = new Rectangle();
		}
	}
	
	
	TransitionListener listener = new TransitionListener() {
		@Override
        public void transitionDone(int transitionID) {
			// When the game-over transition has faded to black, it restarts the round.
			reset();
        }
	};
	
	private void drawDebug() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
        debug.updateMatrices();

        setDebugColor(Color.RED);
		debug.begin(ShapeRenderer.ShapeType.Filled);
		
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	
	private void drawGameOver() {
		// The transition is drawn every frame, and the text goes over it only while gameOver is
		// set.
		transition.draw();
		
		if(gameOver) {
			b.begin();
			a.font.setColor(1, 1, 1, 1);
			a.font.getData().setScale(1f);
			a.font.draw(b, "Game\nOver", 0, 460, WIDTH, Align.center, true);
			b.end();
		}
	}
	
	private void gameOver() {
		g.playSound(crashS);
		crashed = true;
		gameOver = true;
		// Setting crashed stops road, obstacle and car updates from the next frame on.
		transition.start(0);
	}
	
	
	private void loadAssets() {
		// 'loadingAssets' prevents updating and drawing methods until assets are loaded
		loadingAssets = true;
		
		Tools.setupLoadingScreen(g.chicken);
		
		manager.load("music/music" + MUSIC + ".mp3", Music.class);
		manager.load("arcade/" + folder + "/items.atlas", TextureAtlas.class);
		manager.load("arcade/" + folder + "/background.png", Texture.class);
		manager.load("arcade/" + folder + "/carCrash.mp3", Sound.class);
		manager.load("arcade/" + folder + "/swipe.mp3", Sound.class);
	}


	private void onAssetsLoaded() {
		// do anything here that needs to be set after assets are loaded
		reset();
		
		// Hit boxes take the full car region size, so this has to come after updateAssets()
		// assigns carR.
		for(int i = 0; i < 2; i++) carBounds[i].setSize(carR[i].getRegionWidth(), carR[i].getRegionHeight());
	}
	
	
	private void setDebugColor(Color c) {
        // Keeps the colour's RGB but forces alpha to 0.6.
        debug.setColor(c.r, c.g, c.b, .6f);
    }
	
	
	private void updateAssets() {
		loadingProgress = manager.getProgress();
		
		// update() loads a little on each call and returns true once everything queued is done;
		// fetching assets before that would throw.
		if(manager.update()) {
			a.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));

			TextureAtlas ta = manager.get("arcade/" + folder + "/items.atlas", TextureAtlas.class);
			
			crashS = manager.get("arcade/" + folder + "/carCrash.mp3", Sound.class);
			swipeS = manager.get("arcade/" + folder + "/swipe.mp3", Sound.class);
			// textures
			Texture texture = manager.get("arcade/" + folder + "/background.png", Texture.class);
			// Takes the top-left 480x800 area of the texture as one screen of road.
			backgroundR = new TextureRegion(texture, WIDTH, HEIGHT);
			instructionsR = ta.findRegion("instructions");
			Tools.loadArray(ta, carR, "car");
			Tools.loadArray(ta, obstacleR, "obstacle");
			
			// The regions above must be set first because reset() reads the carR sizes;
			// loadingAssets is cleared last so gameplay only starts after that.
			onAssetsLoaded();
			
			loadingAssets = false;
		}
	}


	private void updateObstacles() {
		// The countdowns drop by roadSpeed, so objects spawn more often as the road speeds up.
		distanceSpawnLeftRoadObject -= roadSpeed;
		distanceSpawnRightRoadObject -= roadSpeed;
		
		// spawn road objects
		if(distanceSpawnLeftRoadObject < 0) {
			int lane = MathUtils.random(1);
			
			// A repeat of the last left lane raises leftLaneSame to 1 and is flipped at once, so
			// left obstacles always alternate lanes.
			if(lane == lastLeftLane) {
				leftLaneSame++;
				
				// prevent a 2nd item in the same lane in a row
				if(leftLaneSame == 1) {
					lane = (lane == 1) ? 0 : 1;
					leftLaneSame = 0;
				}
			}
			else {
				// new lane
				leftLaneSame = 0;
			}

			lastLeftLane = lane;
			roadObjects.add(new RoadObject(lane, 1000, false));
			
			// The coin goes in the other lane of the same side, so it is never in the new
			// obstacle's lane.
			lane = (lane == 1) ? 0 : 1;
			roadObjects.add(new RoadObject(lane, 900 + MathUtils.random(-COIN_SPAWN_VARIANCE, COIN_SPAWN_VARIANCE), true));
			
			distanceSpawnLeftRoadObject = MIN_OBJ_DISTANCE + MathUtils.random(OBJ_DISTANCE_VARIANCE);
		}
		if(distanceSpawnRightRoadObject < 0) {
			int lane = MathUtils.random(2, 3);
			
			// The right side allows one repeat: if the last lane is 2 and lane 2 comes up again,
			// the count becomes 1 and the lane is kept; on a third lane 2 the count becomes 2 and
			// the lane flips to 3, so at most two obstacles in a row share a lane.
			if(lane == lastRightLane) {
				rightLaneSame++;
				
				// prevent 3rd item in the same row
				if(rightLaneSame == 2) {
					lane = (lane == 2) ? 3 : 2;
					rightLaneSame = 0;
				}
			}
			else {
				// new lane
				rightLaneSame = 0;
			}
			
			lastRightLane = lane;
			roadObjects.add(new RoadObject(lane, 1000, false));
			
			lane = (lane == 2) ? 3 : 2;
			roadObjects.add(new RoadObject(lane, 900 + MathUtils.random(-COIN_SPAWN_VARIANCE, COIN_SPAWN_VARIANCE), true));
			
			distanceSpawnRightRoadObject = MIN_OBJ_DISTANCE + MathUtils.random(OBJ_DISTANCE_VARIANCE);
		}
		
		// backwards for loop to allow removing objects
		for(int i = roadObjects.size - 1; i >= 0; i--) {
			RoadObject r = roadObjects.get(i);
			r.update();
			// Collisions and coin pickups happen inside update(), so a crash sets crashed but the
			// rest of this loop still runs.
			if(r.outOfBounds) roadObjects.removeIndex(i);
		}
		
	}
	

	@Override
	public void dispose() {
		// Unloads every asset the manager holds.
		manager.clear();
	}

	
	@Override
	public void draw() {
		b.setProjectionMatrix(cam.combined);
		b.begin();

		// draw background
		b.disableBlending();
		// Blending is off for the opaque road copies and back on for the sprites drawn after them.
		b.draw(backgroundR, 0, (int)street0);
		b.draw(backgroundR, 0, (int)street1);
		b.enableBlending();
		
		// draw road items
		for(RoadObject r : roadObjects) r.draw();
		
		for(int i = 0; i < 2; i++) m.drawTexture(carR[i], carBounds[i].x + a.w(carR[i]) / 2, CAR_Y);
		
		coinManager.draw();
		
		drawDefaultUI();
		
		drawInstructions();
		
		b.end();
		
		// drawGameOver() calls b.begin() itself, so it has to run after b.end().
		drawGameOver();
	}


	void drawDefaultUI() {
		// default ui elements
		float alpha = 1 - instrAlpha;
		b.setColor(1, 1, 1, alpha);
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, false, false, 1, 0);
		b.setColor(1, 1, 1, 1);
		
		g.drawCoins(-2, 165);
	}
	
	
	void drawInstructions() {
		if(instrAlpha != 0) {
			// draw instructions
			b.setColor(1, 1, 1, instrAlpha);
			// Placed at x 245 minus half its width and scaled about its centre by instrAlpha, so
			// it grows as it fades in and shrinks as it fades out.
			b.draw(instructionsR, 245 - a.w(instructionsR) / 2, 200, a.w(instructionsR) / 2, a.h(instructionsR) / 2, a.w(instructionsR), a.h(instructionsR), instrAlpha, instrAlpha, 0);
			
			b.setColor(1, 1, 1, 1);
		}
	}
	
	
	float getLaneCenter(int lane) {
		// The centre of lane n is 60 + 120n: lane 0 gives 60 and lane 3 gives 420.
		return CAR_Y / 2 + lane * CAR_Y;
	}
	
	
	@Override
	public void leave() {
		g.appTransition.start(1);
	}


	@Override
	public void load() {
		// Registers as the active app, sets orientation, shows the instructions at full opacity,
		// routes touches and starts loading.
		g.app = this;
		g.m.setOrientation(true);
        
        instrAlpha = 1;
        instructions = true;
		
		Gdx.input.setInputProcessor(touchInput);
		loadAssets();
	}
	
	InputAdapter touchInput = new InputAdapter() {
		@Override
		public boolean touchDown (int xp, int yp, int pointer, int button) {
			// gets the x coordinate in terms of cam's measurements
			float x = (float) WIDTH * xp / Gdx.graphics.getWidth();
			
			// Taps are ignored during a crash or while the instructions show.
			if(!crashed && !instructions) {
				// For example, a 1080-wide screen touched at 700 gives 480*700/1080 ≈ 311, which
				// is past 240, so the right car switches.
				if(x > WIDTH / 2) {
					g.playSound(swipeS, 0.4f);
					carLane[1] = (carLane[1] == 2) ? 3 : 2;
					// Only the target changes and updateCarPosition() moves the car there;
					// subtracting half the width centres the car in its lane.
					targetCarX[1] = getLaneCenter(carLane[1]) - a.w(carR[1]) / 2;
				}
				else {
					g.playSound(swipeS, 0.4f);
					carLane[0] = (carLane[0] == 0) ? 1 : 0;
					targetCarX[0] = getLaneCenter(carLane[0]) - a.w(carR[0]) / 2;
				}
			}
			
			return true;
		}
	};
		
	void reset() {
		// Both cars get the same y, centred on CAR_Y using car 0's height.
		for(int i = 0; i < 2; i++) carBounds[i].y = CAR_Y - a.h(carR[0]) / 2;
		
		gameOver = false;
		crashed = false;
		roadSpeed = 0;
		roadObjects.clear();
		coinManager.clear();
		
		distanceSpawnLeftRoadObject = MIN_OBJ_DISTANCE + MathUtils.random(OBJ_DISTANCE_VARIANCE);
		distanceSpawnRightRoadObject = MIN_OBJ_DISTANCE + MathUtils.random(OBJ_DISTANCE_VARIANCE);
		
		carLane[0] = 0;
		carLane[1] = 2;
		carBounds[1].x = getLaneCenter(carLane[1]) - a.w(carR[1]) / 2;
		carBounds[0].x = getLaneCenter(carLane[0]) - a.w(carR[0]) / 2;
		// Targets match the positions so the cars don't slide after a reset.
		targetCarX[0] = carBounds[0].x;
		targetCarX[1] = carBounds[1].x;
	}
	
	
	@Override
	public void update(float delta) {
		this.delta = delta;
		
		// Input is copied from g.m once per frame so every check in this frame sees the same
		// values.
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		x = g.m.x;
		y = g.m.y;

		// first time loading screen
		if(loadingAssets) {
			updateAssets();
		} 
		else {
			transition.update(delta);

			// Movement stops while crashed or while the instructions are up, but the transition
			// still advances so the game-over fade can finish.
			if(!crashed && !instructions) {
				updateRoads();
				updateObstacles();
				updateCarPosition();
				coinManager.update(delta);
			}
			
			if(justTouched && exitCirc.contains(x, y) && !instructions) leave();
			
			updateInstructions();
		}
	}


	void updateCarPosition() {
		for(int i = 0; i < 2; i++) {
			// Moves at 1200 units per second and is clamped so the car stops exactly on its target
			// instead of passing it.
			if(carBounds[i].x > targetCarX[i]) {
				carBounds[i].x -= delta * CAR_Y / SECONDS_TO_SWITCH_LANE;
				if(carBounds[i].x < targetCarX[i]) carBounds[i].x = targetCarX[i];
			}
			if(carBounds[i].x < targetCarX[i]) {
				carBounds[i].x += delta * CAR_Y / SECONDS_TO_SWITCH_LANE;
				if(carBounds[i].x > targetCarX[i]) carBounds[i].x = targetCarX[i];
			}
		}
	}
	
	
	void updateInstructions() {
		if(instructions && instrAlpha < 1) {
			// Fades at 2 per second, so a full fade takes 0.5 s, clamped to the range 0 to 1.
			instrAlpha += 2 * delta;
			if(instrAlpha > 1) instrAlpha = 1;
		}
		if(!instructions && instrAlpha > 0) {
			instrAlpha -= 2 * delta;
			if(instrAlpha < 0) instrAlpha = 0;
		}
		
		// Buttons respond only when the overlay is nearly opaque, so taps during a fade do
		// nothing.
		if(justTouched && instrAlpha >= 0.95f) {
			if(playCirc.contains(x, y)) instructions = false;
			else if(closeCirc.contains(x, y)) leave();
		}
	}
	
	
	void updateRoads() {
		// Speed climbs by 4 per second up to 5, about 1.25 s from zero, then by 0.08 per second up
		// to 8.
		if(roadSpeed < 5) roadSpeed += 4 * delta;
		else if(roadSpeed < 8) roadSpeed += 0.08f * delta;
		// At 60 fps delta ≈ 1/60, so a roadSpeed of 5 gives 60·(1/60)·5 = 5 units this frame.
		roadVelocity = MathUtils.round(60 * delta * roadSpeed);
			
		street0 -= roadVelocity;
		street1 -= roadVelocity;
		// The two 800-tall copies leapfrog: one that has moved fully below the screen jumps up
		// 1600, to just above the other.
		if(street0 <= -HEIGHT) street0 += HEIGHT * 2;
		if(street1 <= -HEIGHT) street1 += HEIGHT * 2;
	}

	
	/**
	 * An obstacle or a coin in one lane, scrolled by roadVelocity and tested against both cars on
	 * every update.
	 */
	class RoadObject {
		TextureRegion texture;
		Rectangle bounds;
		int lane;
		boolean isCoin, collected, outOfBounds;

		RoadObject(int lane, float spawnOffset, boolean isCoin) {
			this.lane = lane;

			this.isCoin = isCoin;
			
			texture = (isCoin) ? a.coinR[0] : obstacleR[MathUtils.random(1)];
			// The hit box is 80% by 70% of the texture, inset 10% on each side and raised 15%; a
			// spawnOffset above 800 starts it off-screen at the top.
			bounds = new Rectangle(getLaneCenter(lane) - a.w(texture) / 2 + 0.1f * a.w(texture), 0.15f * a.h(texture) + spawnOffset, a.w(texture) * 0.8f, a.h(texture) * 0.7f);
		}
		
		void draw() {
			// Passes the hit box centre, which the insets make the centre of the texture's spot;
			// collected coins stay in the list but are not drawn.
			if(!collected) m.drawTexture(texture, bounds.x + bounds.getWidth() / 2, bounds.y + bounds.getHeight() / 2);
		}
		
		void update() {
			// move object
			bounds.y -= roadVelocity;
			
			for(int i = 0; i < 2; i++) {
				// test collision
				if(Intersector.overlaps(bounds, carBounds[i])) {
					// collect coin
					if(isCoin) {
						// collected stops a coin that still overlaps on later frames from paying
						// its 5 coins again.
						if(!collected) {
							g.addCoins(5);
							g.playSound(a.coinS);
							collected = true;
							
							coinManager.addCoins(5, bounds.x + a.w(texture) / 2, bounds.y + a.h(texture) / 2);
						}
					}
					// car collided with obstacle
					else {
						gameOver();
					}
				}
			}
			
			// updateObstacles() removes the object once it is 150 units below the bottom edge.
			if(bounds.y < -150) outOfBounds = true;
		}
		
	}
}
