/*
 * Runs a timed burger-stacking minigame: a random order of ingredients is listed on the left, and
 * the player taps six buttons to drop the matching ingredients onto a stack. update copies the
 * frame's touch input and drains a timer. A correct tap creates an Ingredient that falls, squashes
 * through a tween and, if it is the last piece, flags the order complete; the burger then slides
 * right and reset builds a new order. Wrong taps cost time, and when the timer reaches zero
 * gameOver starts a transition whose listener calls reset. Assets load asynchronously through an
 * AssetManager, and no gameplay runs until updateAssets sees them finished.
 */
package com.briladex.games;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.briladex.chicken2.Game;
import com.briladex.handlers.AppHandler;
import com.briladex.interfaces.TransitionListener;
import com.briladex.utils.CoinManager;
import com.briladex.utils.Tools;
import com.briladex.utils.Transition;
import com.briladex.utils.Tweenable;

public class Burgers extends AppHandler {

	final static String folder = "burgers";
	final static int WIDTH = 480, HEIGHT = 800;

	/**
	 * Maximum timer value in seconds: changeGameT clamps to it and drawTimer divides by it to size
	 * the bar.
	 */
	final static float GAME_T_START = 4.5f;

	final static int MUSIC = 4;

	/**
	 * Ingredient ids index ingredientR, orderIngredientR and INGREDIENT_OFFSET; createOrder picks
	 * fillings from the MEAT..ONION range, so the fillings must stay contiguous between the two
	 * breads.
	 */
	static int
		BREAD_BOTTOM = 0,
		MEAT = 1,
		CHEESE = 2,
		SALAD = 3,
		TOMATO = 4,
		ONION = 5,
		BREAD_TOP = 6;

	/*
	 * Image Assets
	 */
	TextureRegion backgroundR, instructionsR, buttonR, buttonShadowR,
		timerR, timerBkR;
	/**
	 * buttonIngredientR is indexed by button index (six entries); the other two arrays are indexed
	 * by ingredient id (seven entries).
	 */
	TextureRegion[] buttonIngredientR = new TextureRegion[6],
		ingredientR = new TextureRegion[7],
		orderIngredientR = new TextureRegion[7];

	/**
	 * Rise in landing height after each ingredient id, e.g. bottom bread landing at 304 puts the
	 * next piece at 355; top bread adds 0 since nothing stacks on it.
	 */
	float[] INGREDIENT_OFFSET = { 51, 42, 37, 24, 18, 14, 0 };

	/*
	 * Sound Assets
	 */
	Sound cheeringS;

	/*
	 * Game Variables
	 */
	IntArray order = new IntArray();  // 0 = bread1, 6 = bread2
	Array<Ingredient> ingredients = new Array<Ingredient>();
	/**
	 * Index into order of the next expected ingredient; only the Ingredient constructor advances
	 * it.
	 */
	int currentIngredient;
	/**
	 * ingredientTargetY is where the next piece lands; burgerX is the slide-out offset added to
	 * every ingredient's x when drawing.
	 */
	float ingredientTargetY, burgerX;
	boolean orderComplete, removingBurger;
	boolean gameOver;
	float gameT;
	/**
	 * whiteOverlayT is the seconds left of the timer flash; overlayRed makes the flash red for
	 * penalties.
	 */
	float whiteOverlayT; boolean overlayRed;
	float pulseDeg;

	/**
	 * Per-button press depth: set to -12 on tap and eased back to 0 by updateButtons.
	 */
	float[] buttonOffset = new float[6];

	/*
	 * Buttons - Indexes
	 *
	 * TOP ROW
	 * 0 - Bread
	 * 1 - Salad
	 * 2 - Meat
	 *
	 * BOTTOM ROW
	 * 3 - Onion
	 * 4 - Tomato
	 * 5 - Cheese
	 */
	Circle playCirc = new Circle(312, 245, 60),
		closeCirc = new Circle(168, 245, 60),
		exitCirc = new Circle(443, 660, 34);
	/**
	 * Placeholders until onAssetsLoaded rebuilds them with the real button size, so the array
	 * never holds nulls.
	 */
	Rectangle[] button = new Rectangle[6];

	float instrAlpha;  boolean instructions;

	TransitionListener listener = new TransitionListener() {
		public void transitionDone(int id) {
			// Runs when the game-over transition has faded to black, starting a fresh order.
			reset();
		}
	};

	OrthographicCamera cam = new OrthographicCamera();
	ShapeRenderer debug = new ShapeRenderer();
	Transition transition;
	AssetManager manager = new AssetManager();

	/**
	 * Copied from game.main at the start of each update so every helper reads the same frame's
	 * input.
	 */
	float x, y, delta;
	boolean isTouched, justTouched;

	CoinManager coinManager = new CoinManager(game);

	/*
	 * Constructor
	 */
	public Burgers(Game game) {
		super(game);

		cam.setToOrtho(false, Burgers.WIDTH, Burgers.HEIGHT);

		for (int i = 0; i < 6; i++)
			button[i] = new Rectangle();

		transition = new Transition(game);
		transition.setSpeed(0.7f);
		transition.setBlackoutDuration(0.6f);
		// Hooks the listener so a finished game-over fade starts a fresh order.
		transition.setListener(listener);
	}


	private void addIngredient(int id) {
		ingredients.add(new Ingredient(id));
	}


	/**
	 * Adds v seconds, starts a 0.2 s flash that is red when v is negative, then clamps the result
	 * to 0..GAME_T_START. For example, 4.0 + 0.75 is clamped to 4.5, and 0.3 - 0.5 is clamped to 0
	 * and ends the game.
	 */
	private void changeGameT(float v) {
		gameT += v;
		whiteOverlayT = 0.2f;
		overlayRed = (v < 0);
		if (gameT > GAME_T_START)
			gameT = GAME_T_START;
		if (gameT <= 0) {
			gameT = 0;
			gameOver();
		}
	}


	/*
	 * createOrder
	 */
	private void createOrder() {
		// Builds bottom bread, 2 to 5 fillings and top bread; a second cheese in a row is
		// rerolled, so cheese never appears twice consecutively.
		order.clear();
		order.add(BREAD_BOTTOM);
		int c = MathUtils.random(2, 5);
		boolean cheeseAdded = false;
		for (int i = 0; i < c; i++) {
			int n = MathUtils.random(MEAT, ONION);

			if (n == CHEESE) {
				if (cheeseAdded) {
					n = getNonCheeseIngredient();
					cheeseAdded = false;
				} else
					cheeseAdded = true;
			} else cheeseAdded = false;

			order.add(n);
		}

		// Guarantees meat by overwriting a random filling, which sits at indices 1..c. For
		// example, [0,2,3,4] with r=2 becomes [0,2,1,4].
		if (!order.contains(MEAT)) {
			int r = MathUtils.random(1, c);
			order.removeIndex(r);
			order.insert(r, MEAT);
		}

		order.add(BREAD_TOP);
	}


	/*
	 * drawButtons
	 */
	private void drawButtons() {
		// The shadow stays fixed 30.5 below each button's centre while the button and its icon
		// move with buttonOffset, so a pressed button sinks toward its shadow.
		for (int i = 0; i < 6; i++) {
			main.drawTexture(buttonShadowR,
				button[i].x + button[i].width/2,
				button[i].y + button[i].height/2 - 30.5f);

			main.drawTexture(buttonR,
				button[i].x + button[i].width/2,
				button[i].y + button[i].height/2 + buttonOffset[i]);

			main.drawTexture(buttonIngredientR[i],
				button[i].x + button[i].width/2,
				button[i].y + button[i].height/2 + buttonOffset[i]);
		}
	}
	private void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Matches the shape renderer to the 480x800 virtual coordinates used by the camera.
		debug.getProjectionMatrix().setToOrtho2D(0, 0, Burgers.WIDTH, Burgers.HEIGHT);
		debug.updateMatrices();

		setDebugColor(Color.RED); debug.begin(ShapeType.Filled);

		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	/*
	 * drawGameOver
	 */
	private void drawGameOver() {
		// Drawn after the batch ends so the fade covers everything; the text shows only while
		// gameOver, which reset clears.
		transition.draw();
		if (gameOver) {
			batch.begin();
				assets.font.setColor(1, 1, 1, 1);
				assets.font.getData().setScale(1);
				assets.font.draw(batch, "Game\nOver", 0, 460, Burgers.WIDTH, Align.center, true);
			batch.end();
		}
	}

	/*
	 * drawOrder
	 */
	private void drawOrder() {
		// Scale factor oscillating ±0.08 around 1, applied only to the expected entry.
		float pulse = 0.08f * MathUtils.sinDeg(pulseDeg);

		// Entries stack upward from y 340 with 5 px gaps; already placed entries (index below
		// currentIngredient) are tinted 60% black.
		float entryY = 340;
		for (int i = 0; i < order.size; i++) {
			int id = order.get(i);

			if (currentIngredient > i)
				batch.setColor(0, 0, 0, 0.6f);

			main.drawTexture(orderIngredientR[id], 66,
				entryY + assets.h(orderIngredientR[id])/2, (currentIngredient == i)? 1 + pulse:1, 0);

			batch.setColor(Color.WHITE);

			entryY += 5 + assets.h(orderIngredientR[id]);
		}
	}

	/*
	 * drawTimer
	 */
	private void drawTimer() {
		main.drawTexture(timerBkR, 240, 225);
		// The bar keeps its left edge fixed and its width scales with gameT, e.g. gameT 2.25 draws
		// half width.
		batch.draw(timerR,
			240 - assets.w(timerR)/2,
			225 - assets.h(timerR)/2,
				assets.w(timerR) * (gameT/GAME_T_START), assets.h(timerR));

		if (whiteOverlayT > 0) {
			Color c = (overlayRed)? Color.RED : Color.WHITE;
			// Alpha starts at 0.2*5 = 1 and fades to 0 as whiteOverlayT runs down over 0.2 s.
			batch.setColor(c.r, c.g, c.b, whiteOverlayT * 5);
			batch.draw(assets.whiteR,
				240 - assets.w(timerR)/2,
				225 - assets.h(timerR)/2,
					assets.w(timerR) * (gameT/GAME_T_START), assets.h(timerR));
			batch.setColor(Color.WHITE);
		}
	}


	/*
	 * gameOver
	 */
	private void gameOver() {
		gameOver = true;
		transition.start(0);
	}


	/*
	 * getIngredientFromButton
	 */
	private int getIngredientFromButton(int button) {
		switch (button) {
		// The bread button gives bottom bread only when nothing is placed yet; mid-order it yields
		// BREAD_TOP, which mismatches a filling and is penalised.
		case 0: return (currentIngredient == 0)? BREAD_BOTTOM:BREAD_TOP;
		case 1: return SALAD;
		case 2: return MEAT;
		case 3: return ONION;
		case 4: return TOMATO;
		case 5: return CHEESE;
		}
		// Any other index falls back to 0, which is BREAD_BOTTOM.
		return 0;
	}


	/*
	 * getNonCheeseIngredient
	 */
	private int getNonCheeseIngredient() {
		// Rerolls until the result is MEAT, SALAD, TOMATO or ONION.
		int n = MathUtils.random(MEAT, ONION);
		while (n == CHEESE)
			n = MathUtils.random(MEAT, ONION);

		return n;
	}


	/*
	 * loadAssets
	 */
	private void loadAssets() {
		// While set, update routes only to updateAssets.
		loadingAssets = true;
		Tools.setupLoadingScreen(game.chicken);

		manager.load("music/music" + MUSIC + ".mp3", Music.class);

		manager.load("arcade/" + folder + "/items.atlas", TextureAtlas.class);
		manager.load("arcade/" + folder + "/cheering.mp3", Sound.class);
	}


	/*
	 * onAssetsLoaded
	 */
	private void onAssetsLoaded() {
		/*
		 * Initialise button rectangles
		 */
		int i = 0;
		// Two rows of three, index y*3+x, centred at x 80, 240 and 400, with row 0 at y 150 and
		// row 1 at y 60, matching the index table above.
		for (int y = 0; y < 2; y++)
			for (int x = 0; x < 3; x++)
				button[i++] = new Rectangle(80 + (x * 160) - assets.w(buttonR)/2,
					150 - (y * 90) - assets.h(buttonR)/2, assets.w(buttonR), assets.h(buttonR));

		reset();
	}


	/*
	 * setDebugColor
	 */
	private void setDebugColor(Color c) {
		debug.setColor(c.r, c.g, c.b, 0.6f);
	}


	/*
	 * updateAssets
	 */
	private void updateAssets() {
		loadingProgress = manager.getProgress();
		// Regions are fetched only once update reports every queued asset loaded; loadingAssets is
		// cleared after onAssetsLoaded so the first gameplay frame sees finished buttons.
		if (manager.update()) {
			assets.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));

			TextureAtlas atlas = manager.get("arcade/" + folder + "/items.atlas", TextureAtlas.class);
			cheeringS = manager.get("arcade/" + folder + "/cheering.mp3", Sound.class);

			/*
			 * Find Regions
			 */
			backgroundR = atlas.findRegion("background");
			instructionsR = atlas.findRegion("instructions");

			buttonR = atlas.findRegion("button");
			buttonShadowR = atlas.findRegion("buttonShadow");

			timerR = atlas.findRegion("timer");
			timerBkR = atlas.findRegion("timerBk");

			Tools.loadArray(atlas, ingredientR, "ingredient");
			Tools.loadArray(atlas, buttonIngredientR, "buttonIngredient");
			Tools.loadArray(atlas, orderIngredientR, "orderIngredient");

			onAssetsLoaded();
			loadingAssets = false;
		}
	}





	@Override
	/*
	 * dispose
	 */
	public void dispose() {
		manager.clear();
	}

	@Override
	/*
	 * draw
	 */
	public void draw() {
		batch.setProjectionMatrix(cam.combined);

		batch.begin(); {
			//Draw background
			batch.disableBlending();
				batch.draw(backgroundR, 0, 0);
			batch.enableBlending();

			for (Ingredient v : ingredients)
				v.draw();

			drawButtons();
			drawOrder();

			drawTimer();
			coinManager.draw();

			drawDefaultUI();
			drawInstructions();
		} batch.end();

		drawGameOver();
	}

	void drawDefaultUI() {
		// The exit button fades out as the instructions fade in.
		float alpha = 1 - instrAlpha;

		batch.setColor(1, 1, 1, alpha);
		main.drawTexture(assets.button_exitR, exitCirc.x, exitCirc.y, false, false, 1, 0);
		batch.setColor(Color.WHITE);

		game.drawCoins(-2, 165);
	}


	void drawInstructions() {
		if (instrAlpha == 0) return;

		batch.setColor(1, 1, 1, instrAlpha);
			// Scaled by instrAlpha around its centre, so the panel grows while fading in.
			batch.draw(instructionsR,
				245 - assets.w(instructionsR)/2,
				200, assets.w(instructionsR)/2, assets.h(instructionsR)/2,
					assets.w(instructionsR), assets.h(instructionsR), instrAlpha, instrAlpha, 0);
		batch.setColor(Color.WHITE);
	}


	@Override
	/*
	 * leave
	 */
	public void leave() {
		game.appTransition.start(1);
	}


	@Override
	/*
	 * load
	 */
	public void load() {
		game.app = this;
		game.main.setOrientation(true);

		instrAlpha = 1;  instructions = true;
		loadAssets();
	}


	/*
	 * reset
	 */
	void reset() {
		// Only per-order state is reset; whiteOverlayT, pulseDeg and buttonOffset carry over.
		gameOver = false;

		createOrder();
		ingredients.clear();
		currentIngredient = 0;
		// Landing height of the bottom bread.
		ingredientTargetY = 304;
		burgerX = 0;
		orderComplete = removingBurger = false;
		gameT = GAME_T_START;
	}


	@Override
	/*
	 * update
	 */
	public void update(float delta) {
		this.delta = delta;

		this.isTouched = game.main.isTouched;
		this.justTouched = game.main.justTouched;
		this.x = game.main.x;
		this.y = game.main.y;

		if (loadingAssets) updateAssets();
		else {
			// Gameplay freezes while instructions show or after game over, but the transition,
			// exit button and instructions still update.
			if (!instructions && !gameOver) {
				coinManager.update(delta);

				whiteOverlayT -= delta;
				pulseDeg += 360 * delta;

				// The timer pauses while the burger slides out and during the transition.
				if (!removingBurger)
					if (!transition.active())
						gameT -= delta;

				// Catches the timer draining to zero; the gameOver flag then blocks this branch on
				// later frames.
				if (gameT <= 0)
					gameOver();

				if (removingBurger) {
					// Covers 313 px in 0.4 s, then reset starts the next order.
					burgerX += delta * (313 / 0.4f); // 313 distance
					if (burgerX > 313)
						reset();
				}

				// Runs once per burger because removingBurger is set at the end: 3 coins per piece
				// (a 6-piece burger pays 18), with a 30% chance of cheering instead of the coin
				// sound.
				if (orderComplete && !removingBurger) {
					game.addCoins(ingredients.size * 3);
					game.playSound((MathUtils.randomBoolean(0.3f))? cheeringS:assets.coinS);

					for (int i = 0; i < ingredients.size; i++) {
						Ingredient v = ingredients.get(i);
						coinManager.addCoins(3, v.posX,
							v.posY + (assets.h(ingredientR[v.ingredient])/2));
					}

					removingBurger = true;
				}

				updateButtons();

				for (Ingredient v : ingredients)
					v.update();

				if (justTouched)
					for (int i = 0; i < 6; i++)
						if (button[i].contains(x, y)) {
							buttonOffset[i] = -12;
							game.playSound(assets.menuButtonS);
							// Once the order is fully placed, a tap returns from update, skipping
							// the transition and instruction updates for that frame.
							if (currentIngredient >= order.size) return;

							int id = getIngredientFromButton(i);
							// A correct tap adds the ingredient, which itself adds 0.75 s; a wrong
							// one costs 0.5 s.
							if (order.get(currentIngredient) == id)
								addIngredient(id);
							else
								changeGameT(-0.5f);
						}
			}

			transition.update(delta);
			if (justTouched && exitCirc.contains(x, y) && !instructions)
				leave();

			updateInstructions();
		}
	}


	/*
	 * updateButtons
	 */
	void updateButtons() {
		for (int i = 0; i < 6; i++)
			if (buttonOffset[i] < 0) {
				// Recovers 12 px in 0.3 s (40 px/s), clamped at 0.
				buttonOffset[i] += delta * (12 / 0.3f); // 12 offset, 300 ms
				if (buttonOffset[i] > 0) buttonOffset[i] = 0;
			}
	}


	/*
	 * updateInstructions
	 */
	void updateInstructions() {
		if (instructions && instrAlpha < 1) {
			// A full fade takes 0.5 s in either direction.
			instrAlpha += delta * 2;
			if (instrAlpha > 1) instrAlpha = 1;
		}

		if (!instructions && instrAlpha > 0) {
			instrAlpha -= delta * 2;
			if (instrAlpha < 0) instrAlpha = 0;
		}

		// Buttons respond only once the panel is nearly opaque: play hides it, close leaves.
		if (justTouched && instrAlpha >= 0.95f) {
			if (playCirc.contains(x, y)) instructions = false;
			else if (closeCirc.contains(x, y)) leave();
		}
	}








	/**
	 * One stacked piece: falls from above the screen to its target, then squashes briefly through
	 * a tween.
	 */
	class Ingredient {

		float velY;
		boolean landed;
		float posX = 317, posY, targetY;
		int ingredient;
		boolean lastIngredient;

		Tweenable tween = new Tweenable();

		Ingredient(int ingredient) {
			this.ingredient = ingredient;
			// The constructor snapshots the shared landing height, advances it and
			// currentIngredient, and adds time, so pieces must be created strictly in order.
			targetY = ingredientTargetY;
			posY = HEIGHT + assets.h(ingredientR[ingredient])/2;

			ingredientTargetY += INGREDIENT_OFFSET[ingredient];

			changeGameT(0.75f);

			currentIngredient++;
			if (currentIngredient < order.size) {
				// A following cheese lands 40 px lower to overlap the piece below, e.g. meat at
				// 355 gives 397, then the cheese target becomes 357.
				if (order.get(currentIngredient) == CHEESE)
					ingredientTargetY -= 40;
			} else lastIngredient = true;
		}

		/*
		 * startTween
		 */
		private void startTween() {
			// The tween value rises to 0.4 in 0.05 s and returns to 0 after a 0.055 s delay; draw
			// uses height h*(1-value), so the piece squashes to 60%.
			Tween.to(tween, 0, 0.1f * 0.5f)
				.target(0.4f)
				.ease(TweenEquations.easeOutQuint)
				.start(main.tweenManager);

			Tween.to(tween, 0, 0.1f * 0.5f)
				.delay(0.1f * 0.5f + (0.05f * 0.1f))
				.target(0)
				.ease(TweenEquations.easeInQuart)
				.setCallback(new TweenCallback() {
					public void onEvent(int type, BaseTween<?> source) {
						// Only the last piece's finished squash marks the order complete, so the
						// reward waits for the landing animation.
						if (type == TweenCallback.COMPLETE && lastIngredient)
							orderComplete = true;
					}
				}).start(main.tweenManager);
		}

		/*
		 * draw
		 */
		void draw() {
			TextureRegion r = ingredientR[ingredient];
			float w = assets.w(r), h = assets.h(r);
			batch.draw(r, (posX - w/2) + burgerX, posY, w, h * (1 - tween.getValue()));
		}

		/*
		 * onLanded
		 */
		void onLanded() {
			landed = true;
			startTween();
		}

		/*
		 * update
		 */
		void update() {
			if (!landed) {
				// Gravity of 2000 px/s² per frame, applied only while velY is above -1000.
				if (velY > -1000) velY += (-10 * delta * 1000 / 10) / 0.5f;
				posY += velY * delta;
			}

			// Snaps to the target so the piece never rests below it.
			if (posY <= targetY && !landed) {
				posY = targetY;
				onLanded();
			}
		}
	}
}
