/*
 * A downhill skiing minigame. The player stays at a fixed height while the background, obstacles,
 * coins and ski marks all move upward by SPEED * delta each frame. Touch position steers left or
 * right across a 1024-wide field that the camera follows. load() queues assets, and update() polls
 * the AssetManager until onAssetsLoaded() calls reset() to build the first rows. Hitting any
 * obstacle except a jump ramp calls gameOver(), which starts a transition whose listener calls
 * reset() again. Rows of obstacles and coins are added every 256 units scrolled, relative to the
 * newest obstacle's row.
 */
package com.briladex.games;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.esotericsoftware.spine.Skeleton;
import com.briladex.chicken2.Game;
import com.briladex.handlers.AppHandler;
import com.briladex.handlers.CamHandler;
import com.briladex.interfaces.TransitionListener;
import com.briladex.utils.Coin;
import com.briladex.utils.CoinManager;
import com.briladex.utils.Tools;
import com.briladex.utils.Transition;

public class Skiis extends AppHandler {
	/**
	 * Sprites for obstacle types 0 to 3, indexed by Obstacle.type; type 4, the ramp, uses jumpR
	 * instead.
	 */
	TextureRegion obstacleR[] = new TextureRegion[4];
	TextureRegion backgroundR, instructionsR, trailR, jumpR;
	
	/**
	 * The player's collision circle in world coordinates. The chicken, its shadow and new trail
	 * marks are all placed from its position.
	 */
	Circle playerBounds = new Circle(0, 0, 25);
	
	static final int WIDTH = 480, HEIGHT = 800;
	static final int NONE = 0, LEFT = 1, RIGHT = 2, JUMP = 4;
	/**
	 * The field is 1024 wide, so each row holds four 256-wide tiles, matching OBJ_PER_ROW.
	 */
	static final float OBJ_HOR_GAP = 256, OBJ_VERT_GAP = 256;
	static final float SPEED = 260;
	static final float PLAYER_OFFSET = -5;
	static final float MAX_TURN_SPEED = 280;
	static final float OBJ_PER_ROW = 4;
	float delta;

	static final int MUSIC = 24; // music number - music24.mp3 is used here
	static final String folder = "skiis"; // folder where assets are located for this game
	Array<Obstacle> obstacles = new Array<Obstacle>();
	Array<Trail> trail = new Array<Trail>();
	Array<SkiCoin> coins = new Array<SkiCoin>();
	/**
	 * The latest touch coordinates copied from g.m each update, not the player position.
	 */
	float x, y;
	boolean jumping, isTouched, justTouched, gameOver;
	int trailTimer, turnDir;
	/**
	 * screenScrolled counts the distance scrolled since the last row spawned. The bk values are
	 * the bottoms of three 512-tall background strips.
	 */
	float screenScrolled, bk0Y, bk1Y, bk2Y;
	/**
	 * areaStartX/Y is the spawn cursor for the tile being filled. jumpHeight runs from 0 to 1 as
	 * the sine of jumpDeg. jumpTurnMult is the steering factor kept for the whole jump.
	 */
	float areaStartX, areaStartY, jumpHeight, jumpTurnMult, jumpDeg;
	boolean instructions;
	/**
	 * Fades the instructions panel from 0 to 1; the exit button is drawn with 1 - instrAlpha.
	 */
	float instrAlpha;
	CamHandler camHandler;

	/**
	 * Recycles Trail marks, since one is created almost every frame; freed marks are reset to
	 * 9999.
	 */
	private final Pool<Trail> trailPool = new Pool<Trail>() {
		@Override
		protected Trail newObject() {
			return new Trail();
		}
	};

	/**
	 * Button hit areas, tested against touch x/y in the same 480x800 space the UI is drawn in.
	 */
	Circle playCirc = new Circle(312, 245, 60);
	Circle closeCirc = new Circle(168, 245, 60);
	Circle exitCirc = new Circle(443, 660, 34);

	Sound hitS;
	TransitionListener listener = new TransitionListener() {
		@Override
		public void transitionDone(int type) {
			reset();
		}
	};

	OrthographicCamera cam = new OrthographicCamera();
	CoinManager coinManager;
	ShapeRenderer debug;
	AssetManager manager;
	Transition transition;
	/**
	 * The newest obstacle added; its scrolled tileY anchors where the next row goes.
	 */
	Obstacle lastCreatedObstacle;

	public Skiis(Game game) {
		super(game);
		cam.setToOrtho(false, WIDTH, HEIGHT);
		camHandler = new CamHandler(cam, true);
		// The limit matches the field width, so the camera never shows past either edge.
		camHandler.setHorizontalLimit(0, 1024);

		coinManager = new CoinManager(game);
		debug = new ShapeRenderer();
		manager = new AssetManager();
		transition = new Transition(game);
		transition.setSpeed(0.7f);
		transition.setBlackoutDuration(0.6f);
		transition.setListener(listener);
	}

	/**
	 * Draws physics bounds overlays.
	 */
	private void drawDebug() {
		// Blending is needed because setDebugColor gives every shape an alpha of 0.6.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.setProjectionMatrix(cam.combined);
		debug.updateMatrices();

		setDebugColor(Color.RED);
		debug.begin(ShapeType.Filled);

		for(Obstacle o : obstacles) {
			o.debug();
		}

		setDebugColor(Color.BLUE);
		debug.circle(playerBounds.x, playerBounds.y, playerBounds.radius);

		for(SkiCoin sc : coins) {
			sc.debug();
		}

		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}


	/**
	 * Draws the UI when the game is over.
	 */
	private void drawGameOver() {
		// The transition is drawn every frame so its fade covers the scene, and the text after it
		// stays on top.
		transition.draw();
		if(gameOver) {
			b.begin();
			a.font.setColor(1, 1, 1, 1);
			a.font.getData().setScale(1);
			a.font.draw(b, "Game\nOver", 0, 460, WIDTH, Align.center, true);
			b.end();
		}
	}

	/**
	 * Handles game over event.
	 */
	private void gameOver() {
		g.chicken.setAnimation("food_refuse", false);
		g.playSound(hitS);
		g.playSound(a.ouchS);
		gameOver = true;
		// When the screen has faded to black, the listener calls reset().
		transition.start(0);
	}

	/**
	 * jumpTurnMult is the last touch's distance from the screen center over 240. For example, a
	 * touch at x=120 gives 0.5, so the player drifts 140 units/s in the held direction while
	 * airborne; a centred touch gives no drift. A call while already jumping does nothing, so a
	 * ramp touched over several frames starts only one jump.
	 */
	private void jump() {
		if(!jumping) {
			if(turnDir == NONE) {
				g.chicken.spine.setAnimation("ski_jump", false);
			}
			g.playSound(a.jumpS[MathUtils.random(2)]);
			jumping = true;
			jumpTurnMult = Math.abs(x - 240) / 240;
			jumpDeg = 0;
		}
	}

	/**
	 * Loads assets.
	 */
	private void loadAssets() {
		// While loadingAssets is true, update() does nothing except poll the manager.
		loadingAssets = true;
		Tools.setupLoadingScreen(g.chicken);
		manager.load("music/music" + MUSIC + ".mp3", Music.class);
		manager.load("arcade/" + folder + "/items.atlas", TextureAtlas.class);
		manager.load("arcade/" + folder + "/background.png", Texture.class);
		manager.load("arcade/" + folder + "/hit.mp3", Sound.class);
	}

	/**
	 * Runs after assets have been loaded.
	 */
	private void onAssetsLoaded() {
		// Puts ski attachments on both shoe slots; dispose() clears them again.
		g.chicken.spine.setAnimation("ski_idle", true);
		Skeleton s = g.chicken.spine.getSkel();
		s.findSlot("Shoe_Left").setAttachment(s.getAttachment("Shoe_Left", "ski"));
		s.findSlot("Shoe_Right").setAttachment(s.getAttachment("Shoe_Right", "ski"));
		reset();
	}

	private void setDebugColor(Color c) {
		debug.setColor(c.r, c.g, c.b, 0.6f);
	}

	/**
	 * lean is in [-1, 1], since turnSpeed never exceeds 1 for touches on screen. For example, lean
	 * 1 gives shoe shear 40, arm rotation 233 and body rotation 103; lean -1 gives -40, 123 and
	 * 77.
	 */
	private void setSpineLean(float lean) {
		float shear = 40 * lean;
		Skeleton skel = g.chicken.spine.getSkel();
		skel.findBone("Shoe_Left").setShearX(shear);
		skel.findBone("Shoe_Right").setShearX(shear);
		skel.findBone("Arm_Left").setRotation(178 + 55 * lean);
		skel.findBone("Arm_Right").setRotation(178 + 55 * lean);
		skel.findBone("Body").setRotation(90 + 13 * lean);
		g.chicken.moveEyes(-90 + lean * 45, 7.24f);
	}

	/**
	 * Updates assets in the asset manager.
	 */
	private void updateAssets() {
		// update() returns true only once every queued asset has finished loading, so the fetches
		// below run exactly once.
		loadingProgress = manager.getProgress();
		if(manager.update()) {
			a.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));
			TextureAtlas t = manager.get("arcade/" + folder + "/items.atlas", TextureAtlas.class);
			hitS = manager.get("arcade/" + folder + "/hit.mp3", Sound.class);
			// A 1024x512 region from the texture's origin; three of them stacked 512 apart cover
			// the view.
			backgroundR = new TextureRegion(manager.get("arcade/" + folder + "/background.png", Texture.class), 1024, 512);
			instructionsR = t.findRegion("instructions");
			jumpR = t.findRegion("jump");
			trailR = t.findRegion("trail");

			Tools.loadArray(t, obstacleR, "obstacle");
			loadingAssets = false;
			onAssetsLoaded();
		}
	}

	@Override
	public void dispose() {
		// Unloads the assets and restores the shared chicken skeleton, so later screens see no
		// lean or skis.
		manager.clear();
		Skeleton skel = g.chicken.spine.getSkel();
		setSpineLean(0);
		skel.findSlot("Shoe_Left").setAttachment(null);
		skel.findSlot("Shoe_Right").setAttachment(null);
	}

	@Override
	public void draw() {
		b.setProjectionMatrix(cam.combined);
		b.begin();
		// The background is opaque, so blending is switched off just for the three strips.
		b.disableBlending();
		b.draw(backgroundR, 0, MathUtils.round(bk0Y));
		b.draw(backgroundR, 0, MathUtils.round(bk1Y));
		b.draw(backgroundR, 0, MathUtils.round(bk2Y));
		b.enableBlending();
		

		for(Trail t : trail) {
			t.draw();
		}
		
		// The player is fixed at y=500. Ramps and obstacles above that height are drawn behind the
		// chicken; those at or below it are drawn after, so they overlap the player.
		for(Obstacle o : obstacles) {
			if(o.type == 4 || o.bounds.y > 500) {
				o.draw();
			}
		}

		// At the top of a jump the chicken grows from 0.3 to 0.5, and its shadow drops 30 units
		// and shrinks to 40% of its size.
		g.chicken.setSize(0.3f + 0.2f * jumpHeight);
		m.drawTexture(a.petShadowR, playerBounds.x, playerBounds.y + PLAYER_OFFSET - 30 * jumpHeight, 0.3f * (1f - 0.6f * jumpHeight), 0);
				
		g.chicken.draw(playerBounds.x, playerBounds.y + PLAYER_OFFSET, delta);
		
		for(Obstacle o : obstacles) {
			if(o.type != 4 && o.bounds.y <= 500) {
				o.draw();
			}
		}
		
		for(SkiCoin sc : coins) {
			sc.draw();
		}

		coinManager.draw();		
		
		b.end();

		// Switches to a fixed screen projection so the UI ignores camera movement.
		b.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
		b.begin();
		drawDefaultUI();
		drawInstructions();
		b.end();

		//Drawn above everything
		drawGameOver();
	}
	
	void drawDefaultUI() {
		//the default UI
		float alphaVal = 1 - instrAlpha;
		b.setColor(1, 1, 1, alphaVal);
		//Draw exit button
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, false, false, 1, 0);
		//draw coins UI
		b.setColor(1, 1, 1, 1);
		g.drawCoins(-2, 165);
	}
	
	void drawInstructions() {
		if(instrAlpha != 0) {
			b.setColor(1, 1, 1, instrAlpha);
			b.draw(instructionsR, 245 - a.w(instructionsR) / 2, 200, a.w(instructionsR) / 2, a.h(instructionsR) / 2, a.w(instructionsR), a.h(instructionsR), instrAlpha, instrAlpha, 0);
			b.setColor(1, 1, 1, 1);
		}
	}

	/**
	 * Moves the cursor one tile right. After the fourth tile (768 + 256 = 1024) it wraps to x=0
	 * and drops one row by 256.
	 */
	void incrementTile() {
		areaStartX += OBJ_HOR_GAP;
		if(areaStartX >= 1024) {
			areaStartX = 0;
			areaStartY -= OBJ_VERT_GAP;
		}
	}
	
	@Override
	public void leave() {
		g.appTransition.start(1);
	}

	@Override
	public void load() {
		g.app = this;
		g.m.setOrientation(true);
		instrAlpha = 1f;
		instructions = true;
		loadAssets();	
	}
	
	/**
	 * Places the player in the middle of the field. The strips at 512, 0 and -512 cover y from
	 * -512 to 1024. Trail marks go back to the pool before the list is cleared.
	 */
	void reset() {
		jumping = gameOver = false;
		playerBounds.setPosition(512, 500);
		bk0Y = 512;
		bk1Y = 0;
		bk2Y = -512;
		setSpineLean(0);
		camHandler.setValues(playerBounds.x, 400, 1);
		areaStartX = 0;
		jumpHeight = jumpDeg = 0;
		areaStartY = -512;
		obstacles.clear();
		screenScrolled = 0;
		for(Trail t : trail) {
			trailPool.free(t);
		}
		trail.clear();
		coins.clear();
		coinManager.clear();
		spawnObstacles(true);	
	}	
	
	/**
	 * Every loop step uses up one tile, and a tile stays empty 20% of the time. So the first call
	 * fills 16 tiles, which is rows at -512, -768, -1024 and -1280. Each later call fills one row,
	 * placed 256 below the newest obstacle's row.
	 */
	public void spawnObstacles(boolean first) {
		int j = 0;
		int rows = (first) ? 4 : 1;
		if(!first && lastCreatedObstacle != null) {
			areaStartY = lastCreatedObstacle.tileY - OBJ_VERT_GAP;
		}
		areaStartX = 0;
		for(; j < rows * OBJ_PER_ROW; j++) {
			if(MathUtils.randomBoolean(0.2f)) {
				incrementTile();
			} else {
				// Keeps each obstacle at least 56 in from its tile's sides; its y is 40 to 176
				// above the row base.
				Obstacle o = new Obstacle(MathUtils.random(areaStartX + 56, areaStartX + OBJ_HOR_GAP - 56), MathUtils.random(40 + areaStartY, areaStartY + OBJ_VERT_GAP - 80), areaStartY);
				obstacles.add(o);
				lastCreatedObstacle = o;
				incrementTile();
			}
		}

		//spawn coins
		if(!first && lastCreatedObstacle != null) {
			int cNum = MathUtils.random(1, 4);
			// 128 is half a row, which puts the coins at mid-height of the newest obstacle row.
			float y = lastCreatedObstacle.tileY + 128;
			// Splits the field into cNum equal slices with one coin in each, 25 in from the slice
			// edges. For example, cNum=3 gives slices about 341 wide, so the first coin falls in
			// [25, 316].
			float w = 1024f / cNum;
			for(j = 0; j < cNum; j++) {
				float x = MathUtils.random(j * w + 25, (j + 1) * w - 25);
				coins.add(new SkiCoin(x, y, 1));
			}
		}
	}
	
	@Override
	public void update(float delta) {		
		// The nested classes read this field for shrinking coins and coin animation.
		this.delta = delta;
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;

		x = g.m.x;
		y = g.m.y;

		//if assets are still loading, update them
		if(loadingAssets) {
			// Returning here keeps all gameplay, camera and input code from running before the
			// assets exist.
			updateAssets();
			return;
		}
		
		//update gameplay stuff if not on instructions page and if game isn't over
		if(!instructions && !gameOver) {

			//scroll background and increment game progress
			float movementAmount = SPEED * delta;
			bk0Y += movementAmount;
			bk1Y += movementAmount;
			bk2Y += movementAmount;
			// Each strip that passes the top of the view moves to 512 below the strip that follows
			// it in the cycle, so the three stay joined. For example, bk0 reaching 800 becomes bk2
			// - 512.
			if(bk0Y >= HEIGHT)
				bk0Y = bk2Y - 512;
			if(bk1Y >= HEIGHT)
				bk1Y = bk0Y - 512;
			if(bk2Y >= HEIGHT)
				bk2Y = bk1Y - 512;

			//spawn obstacles
			screenScrolled += movementAmount;
			// At 260 units/s, a new row comes about every 0.98 s.
			if(screenScrolled >= OBJ_VERT_GAP) {
				screenScrolled = 0;
				spawnObstacles(false);
			} //end spawn obstacles

			//increase marker
			areaStartY += movementAmount;

			//get turn multiplier
			float turnSpeed = 1;
			if(jumping) {
				turnSpeed *= jumpTurnMult;
			} else {
				turnSpeed *= 1;
			}

			//get turn speed
			if(!jumping) {
				//buttons
				if(isTouched) {
					// Steering strength is the touch's distance from the centre over 240. A touch
					// at x=300 gives 0.25, and one at the edge gives 1.
					float dist = Math.abs(x - (WIDTH / 2));
					turnSpeed *= dist / (WIDTH / 2);
					if(x >= WIDTH / 2) {
						turnDir = RIGHT;
					} else {
						turnDir = LEFT;
					}
				} else {
					//if jump animation is not running
					if(!g.chicken.spine.isAnimationActive("ski_jump")) {
						g.chicken.spine.setAnimation("ski_idle", true);
						turnDir = NONE;
					}
				}
			}

			//turning right or left
			if(turnDir == RIGHT) {
				setSpineLean(turnSpeed);
				playerBounds.x = playerBounds.x + (turnSpeed * (MAX_TURN_SPEED * delta));		
				g.chicken.spine.setAnimation("ski_right", true);
			} else if(turnDir == LEFT) {
				setSpineLean(-turnSpeed);
				playerBounds.x = playerBounds.x - (turnSpeed * (MAX_TURN_SPEED * delta));
				g.chicken.spine.setAnimation("ski_left", true);
			} else {
				setSpineLean(0);
			}

			// Keeps the circle inside the 1024-wide field that the camera is also limited to.
			playerBounds.x = MathUtils.clamp(playerBounds.x, 0 + 24, 1024 - 24);

			//handle jumping calculations
			if(jumping) {
				// At 180 degrees per second a jump lasts one second, and the height peaks at 1
				// halfway through.
				jumpDeg += 180 * delta;
				jumpHeight = MathUtils.sinDeg(jumpDeg);
				if(jumpDeg >= 180) {
					jumpHeight = 0;
					jumping = false;
				}
			}

			//update obstacles
			for(int i = obstacles.size - 1; i >= 0; i--) {
				Obstacle o = obstacles.get(i);				
				o.update(movementAmount);
				if(o.outOfScreen) {
					obstacles.removeIndex(i);
				}				
			}

			//update coins
			for(int i = coins.size - 1; i >= 0; i--) {
				SkiCoin sc = coins.get(i);
				sc.update(movementAmount);
				if(!sc.active) {
					coins.removeIndex(i);
				}
			}

			//update trail particles
			for(int i = trail.size - 1; i >= 0; i--) {
				Trail t = trail.get(i);
				t.update(movementAmount);
				// Marks that have moved past the top of the view go back to the pool.
				if(t.posY > HEIGHT + 10) {
					trail.removeIndex(i);
					trailPool.free(t);
				}
			}

			trailTimer--;
			// The timer is reset to 1, so while on the ground a mark is added every frame; a jump
			// leaves a gap in the trail.
			if(trailTimer <= 0 && !jumping) { //add to trail particle system
				trailTimer = 1;
				Trail t = trailPool.obtain();
				t.init();
				trail.add(t);
			}

			//update coin animations
			coinManager.move(0, movementAmount);
		} //end gameplay update

		// The coin effects, camera and transition keep updating during the instructions page and
		// after game over.
		coinManager.update(delta);

		//update camera coordinates
		camHandler.setTarget(playerBounds.x, 400);
		camHandler.update();

		//update transition
		transition.update(delta);

		//app exit button
		if(justTouched && exitCirc.contains(x, y) && !instructions) {
			leave();
		}
		//update the instruction page transitions
		updateInstructions();
	}

	/**
	 * Fades at 2 per second, taking half a second. The buttons respond only once the panel is
	 * nearly fully shown; Play hides the panel, which starts gameplay.
	 */
	void updateInstructions() {
		//fade in the background box
		if(instructions && instrAlpha < 1) {
			instrAlpha += delta * 2;
			if(instrAlpha > 1) {
				instrAlpha = 1;
			}
		}
		//fade out the instructions box
		if(!instructions && instrAlpha > 0) {
			instrAlpha -= delta * 2;
			if(instrAlpha < 0) {
				instrAlpha = 0;
			}
		}
		//button interaction for instructions page
		if(justTouched && instrAlpha >= 0.95f) {
			if(playCirc.contains(x, y))		instructions = false;
			else if(closeCirc.contains(x, y)) leave();
		}
	}

	/**
	 * One spawned item. Types 0 and 1 appear 75% of the time, types 2 and 3 15%, and ramps (type
	 * 4) 10%. Types 0 to 3 collide through a circle of radius rad[type] and are drawn shifted by
	 * the offset tables. nonCoinBounds covers the full sprite and keeps coins off it in both
	 * directions: a new obstacle turns off coins under it, and a new coin checks itself against
	 * existing obstacles.
	 */
	class Obstacle {
		Circle bounds = new Circle();
		float paddingX = 5, paddingY = 15;
		Rectangle rectBounds = new Rectangle();
		Rectangle nonCoinBounds = new Rectangle();
		int type;
		boolean outOfScreen;
		float tileY;
		float[] xOffset = {0, 0, 0, -10, 0};
		float[] yOffset = {-54, -54, -36, -22, 10};
		float[] rad = {27, 27, 30, 18};

		Obstacle(float x, float y, float tileY) {
			this.tileY = tileY;
			float rand = MathUtils.random();
			if(rand < 0.75f) { //common obstacle types
				type = MathUtils.random(1);
			} else if(rand < 0.9f) { //less common obstacle types
				type = MathUtils.random(2, 3);
			} else { //more rarely
				type = 4; //spawn jump
			}

			if(type < 4) {
				bounds.set(x, y, rad[type]);
				nonCoinBounds.set(x - a.w(obstacleR[type]) / 2 - xOffset[type], y - a.h(obstacleR[type]) / 2 - yOffset[type], a.w(obstacleR[type]), a.h(obstacleR[type]));

				//deactivate coins overlapping this obstacle
				for(int i = 0; i < coins.size; i++) {
					SkiCoin sc = coins.get(i);
					if(Intersector.overlaps(sc.bounds, nonCoinBounds)) {
						sc.active = false;
					}
				}
			} else {
				// The ramp's trigger area is its sprite with 10 taken off the width and 30 off the
				// height.
				rectBounds.set(x - a.w(jumpR) / 2, y - a.h(jumpR) / 2, a.w(jumpR) - paddingX * 2, a.h(jumpR) - paddingY * 2);
				nonCoinBounds.set(x - a.w(jumpR) / 2 - paddingX, y - a.h(jumpR) / 2 -yOffset[type] - paddingY, a.w(jumpR), a.h(jumpR));
				
				//spawn coins for jump!
				for(int i = 0; i < 3; i++) {
					float coinX = rectBounds.x + rectBounds.width / 2;
					float coinY = rectBounds.y + rectBounds.height / 2 - 25 - (260/3f * i);
					coins.add(new SkiCoin(coinX, coinY, 1.15f - 0.1f * i));
				}
			}
		}

		public void debug() {
			setDebugColor(Color.RED);
			if(type < 4) {
				debug.circle(bounds.x, bounds.y, bounds.radius);
			} else {
				debug.rect(rectBounds.x, rectBounds.y, rectBounds.width, rectBounds.height);
			}
			setDebugColor(Color.YELLOW);
			debug.rect(nonCoinBounds.x, nonCoinBounds.y, nonCoinBounds.width, nonCoinBounds.height);
		}

		void draw() {
			if(type < 4) {
				m.drawTexture(obstacleR[type], bounds.x - xOffset[type], bounds.y - yOffset[type]);
			} else {
				m.drawTexture(jumpR, rectBounds.x + rectBounds.width / 2, rectBounds.y + rectBounds.height / 2 - yOffset[type]);
			}
		}

		/**
		 * Every bound and the row anchor move together, so spawning and collisions use the
		 * scrolled positions.
		 */
		void update(float dly) {
			bounds.y += dly;
			rectBounds.y += dly;
			nonCoinBounds.y += dly;
			tileY += dly;
			if(type == 4) {
				// The jump starts when the player's centre enters the trigger area; jump() ignores
				// repeats.
				if(rectBounds.contains(playerBounds.x, playerBounds.y)) {
					jump();
				}
				if(rectBounds.y > HEIGHT + 10)	outOfScreen = true;
			} else {
				if(Intersector.overlaps(playerBounds, bounds))
					gameOver();
				// The 75-unit margin lets the obstacle's raised sprite fully leave the view before
				// it is removed.
				if(bounds.y > HEIGHT + 75)
					outOfScreen = true;
			}
		}
	}

	/**
	 * A coin that moves with the world. The coin radius is 23 times its scale. It is marked
	 * inactive if it is created on top of an obstacle's sprite area or another coin, or later when
	 * it is collected or leaves the view.
	 */
	class SkiCoin {
		Circle bounds;
		Coin coin;
		float scale;
		boolean active, shrinking;
		static final float SCL = 1f;

		SkiCoin(float x, float y, float scale) {
			active = true;
			bounds = new Circle();
			this.scale = scale;
			bounds.setRadius(23 * scale);
			bounds.setPosition(x, y);
			coin = new Coin(g, x, y);
			boolean conflict = false;

			//check for conflicts with ski obstacles
			for(int i = 0; i < obstacles.size; i++) {
				Obstacle o = obstacles.get(i);
				if(scale == 1 || o.type != 4) {
					if(Intersector.overlaps(bounds, o.nonCoinBounds)) {
						conflict = true;
						break;
					}
				}
			}

			//check for conflicts with other ski coins
			for(int i = 0; i < coins.size; i++) {
				SkiCoin sc = coins.get(i);
				if(sc != this) {
					if(Intersector.overlaps(bounds, sc.bounds)) {
						conflict = true;
						break;
					}
				}
			}

			//conflicting coins start inactive
			if(conflict) active = false;
		}

		void debug() {
			setDebugColor(Color.BROWN);
			debug.circle(bounds.x, bounds.y, bounds.radius);
		}

		void draw() {
			if(active) {
				// Passing a delta of 0 after game over freezes the coin animation.
				coin.render(0, (gameOver) ? 0 : delta, Math.max(SCL * scale, 0));
			}
		}

		void update(float dly) {
			bounds.y += dly;
			coin.pos.set(bounds.x, bounds.y);

			// The shrinking flag makes sure touching a coin gives 5 coins only once.
			if(!shrinking && Intersector.overlaps(bounds, playerBounds)) {
				shrinking = true;
				coinManager.addCoins(5, bounds.x, bounds.y, 0.8f * scale);
				g.addCoins(5);
				g.playSound(a.coinS);
			}

			if(shrinking) {
				// Shrinks by one scale unit per second, so a scale-1 coin disappears in one
				// second.
				scale -= delta;
			}

			if(scale <= 0 || coin.pos.y > HEIGHT + 25) {
				active = false;
			}
		}
	}

	/**
	 * A pair of ski marks left at the player's feet; they move only with the scroll.
	 */
	class Trail implements Poolable {
		float posX, posY;
		boolean active;

		void draw() {
			// Draws one mark for each ski, 18 units apart and centred on the player.
			m.drawTexture(trailR, posX - 9, posY + 1 + 1);
			m.drawTexture(trailR, posX + 9, posY + 1 + 1);
		}

		void init() {
			active = true;
			posX = playerBounds.x;
			posY = playerBounds.y + PLAYER_OFFSET;
		}

		@Override
		public void reset() {
			active = false;
			// Moves the pooled mark far away while it is unused.
			posX = 9999;
			posY = 9999;
		}

		void update(float dly) {
			posY += dly;
		}
	}

}
