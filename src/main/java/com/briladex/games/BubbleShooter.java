/*
 * Runs a bubble-shooter arcade screen: colored balls sit in an offset grid that creeps downward,
 * and the player drags to aim a cannon, releases to fire, and clears groups of three or more
 * same-colored balls. Each frame, update reads touch, handles aiming and swapping, flies the shot
 * through shootBall and advances the grid in moveBalls, while draw renders the scene and the
 * aiming preview. parkBall snaps a landed shot into a tile, getChain finds its same-colored group,
 * removeUnlinked drops anything no longer reaching the top row, and showCombo scores the total.
 * Each Ball writes itself into the grid array and is added to the balls list, and the two must
 * stay in step; a ball sinking to y 256 starts the game-over transition, whose listener calls
 * reset.
 */
package com.briladex.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.briladex.chicken2.Game;
import com.briladex.handlers.AppHandler;
import com.briladex.interfaces.TransitionListener;
import com.briladex.utils.CoinManager;
import com.briladex.utils.Tools;
import com.briladex.utils.Transition;

import java.util.ArrayList;
import java.util.Random;

public class BubbleShooter extends AppHandler { 
	
	public boolean active;
	// The trajectory to always be projected across the screen
	private float velX, velY;
	private int score;
	// The current grid position offset from the top down
	private float grid_offset;
	// Ball values
	private int first_color, second_color, color, combo;
	/**
	 * first_alpha and second_alpha fade the loaded and hand balls back in from 0. ballVelX and
	 * ballVelY are the flying shot's own copy of the aim velocity, so wall bounces that flip
	 * ballVelX leave the aim untouched.
	 */
	private float first_alpha, second_alpha, pausedDelay, ballVelX, ballVelY, animTimer;
	// Distance the grid moves down this frame
	private float vel_balls;
	// The ball in the air flying towards the grid plane
	private boolean ballActive;
	// If the ball is being dragged and aimed
	private boolean holdBall;
	protected static final float CANNON_BALL_OFFSET_Y = 5;
	protected static final float CANNON_CENTER_Y = 90;
	// The angle degrees by default
	private float cannon_angle_degrees = 90;
	// The speed per second of the balls after launched, flying to the grid
	// position
	private float BALL_SPEED = 730;
	// The grid's height spacer gap
	protected static final float ROW_HEIGHT = 41.8f;
	// Number of grid rows; row positions are measured against GRID_MAX rows
	protected static final int GRID_HEIGHT = 19, GRID_MAX = GRID_HEIGHT + 2;
	// The grid's horizontal width
	protected static final int GRID_WIDTH = 10;
	// Number of steps simulated along the aiming trajectory
	protected static final float TRAJECTORY_STEPS = 70;
	protected static final float BALL_RADIUS = 24;
	// Music track number
	static final int MUSIC = 20;
	/**
	 * Touches count for aiming only above y = UI_OFFSET + 129, which is 227, so taps on the swap
	 * button, whose circle reaches no higher than y 105, never start an aim.
	 */
	static final float UI_OFFSET = 98;
	static final String folder = "bubbleShooter";
	
	// Input and display state
	private float x, y, delta, combo_offset, combo_t;
	private boolean isTouched, justTouched, gameOver, instructions;
	private float instrAlpha;
	private String combo_text;
	TextureRegion backgroundR, cannonOverR, cannonUnderR, cannonSupportR, 
				  trajectoryR, swapR, instructionsR;
	Bone handBone;
	TextureRegion []ballR = new TextureRegion[6];
	/**
	 * Indexed [column][row] with row 0 at the top. Even rows hold 10 balls at x = 24 + 48·col, and
	 * odd rows hold 9 at x = 48 + 48·col, so odd rows sit half a ball to the right.
	 */
	public Ball [][] grid = new Ball[GRID_WIDTH][GRID_HEIGHT];
	Random gen = new Random();
	Sound landS [] = new Sound[4];
	Sound shootS;
	Vector2 center = new Vector2(240, 95);
	Vector2 ball_pos = new Vector2(), origin = new Vector2(240, 95);
	// Player ball to sample when collisions occur
	Circle player_ball = new Circle(), swap = new Circle(160, 35, 70), playCirc, closeCirc, exitCirc;
	/**
	 * balls holds every grid ball for drawing, moving and collision. The other three are scratch
	 * lists that the flood fills use to skip visited balls, and each is cleared before use.
	 */
	ArrayList<Ball> balls = new ArrayList<Ball>(), connArray = new ArrayList<Ball> (), 
					chainArray = new ArrayList<Ball>(), linkedArray = new ArrayList<Ball>();
	TransitionListener listener = new TransitionListener() {
		
		public void transitionDone(int direction) {
			// Runs once the game-over transition has faded to black, which restarts the board.
			reset();
		};
	};
	AssetManager manager = new AssetManager();
	CoinManager coinManager;
	Transition transition;
	Particles particles;
	
	
	/**
	 * populateGrid here relies on grid_offset still being 0; load later calls reset, which clears
	 * the board and rebuilds it.
	 */
	public BubbleShooter(Game g) {
		super(g);
		coinManager = new CoinManager(g);
		transition = new Transition(g);
		transition.setSpeed(0.7f);
		transition.setBlackoutDuration(0.6f);
		transition.setListener(listener);
		particles = new Particles();
		
		ball_pos.set(origin);
		player_ball.radius = BALL_RADIUS - 1;
		playCirc = new Circle(312, 245, 60);
		closeCirc = new Circle(168, 245, 60);
		exitCirc = new Circle(40*11+3, 40*18+38, 34);
		populateGrid();
	}

	/**
	 * Runs after draw has ended its batch: transition.draw is called outside it, and the Game Over
	 * text opens its own begin/end pass.
	 */
	private void drawGameOver() {
		transition.draw();
		if (gameOver) {
			b.begin();
			a.font.setColor(1, 1, 1, 1);
			a.font.getData().setScale(1.0f);
			a.font.draw(b, "Game\nOver", 0, 460, 480, Align.center, true);
			b.end();
		} 
	}
	
	/**
	 * Setting gameOver stops update's play block, so the grid freezes while the transition fades
	 * out; the listener then calls reset.
	 */
	private void gameOver() {
		gameOver = true;
		transition.start(0);
	}

	
	/**
	 * Depth-first fill over occupied neighbors of any color, collecting into connArray with the
	 * start ball at index 0. Finding an occupied neighbor in row 0 sets that start ball's
	 * connected flag and returns from the current call only, so enclosing calls keep scanning; the
	 * caller reads the flag afterwards.
	 */
	private void getConnections(int col, int row) {
		connArray.add(grid[col][row]);
		for (int i = row - 1; i < row + 2; i++) {
			for (int j = col - 1; j < col + 2; j++) {
				if (i < 0 || j < 0 || j > GRID_WIDTH - 1 || (j == col && i == row)) {
					continue;
				}
				
				// Even rows sit left of odd rows, so their diagonal neighbors above and below are
				// columns col-1 and col, while odd rows use col and col+1. Example: (4, 2) touches
				// (3,1), (4,1), (3,3), (4,3), (3,2) and (5,2).
				if (row % 2 == 0) {
					if (j == col + 1 && i == row - 1) {
						continue;
					}
					if (j == col + 1 && i == row + 1) {
						continue;
					}
				} else {
					if (j == col - 1 && i == row - 1) {
						continue;
					}
					if (j == col - 1 && i == row + 1) {
						continue;
					}
				}

				if (isNewConnection(j, i)) {
					if (i == 0) {
						connArray.get(0).connected = true;
						return;
					}
					getConnections(j, i);
				}
			}
		}
	}
	
	/**
	 * Only queues files. updateAssets polls the manager each frame, and loadingAssets keeps update
	 * away from play until it finishes.
	 */
	private void loadAssets() {
		loadingAssets = true;
		Tools.setupLoadingScreen(g.chicken);
		manager.load("music/music" + MUSIC + ".mp3", Music.class);
		manager.load("arcade/" + folder + "/items.atlas", TextureAtlas.class);
		manager.load("arcade/" + folder + "/shoot.mp3", Sound.class);
		for (int i = 0; i < 4; i++) {
			manager.load("arcade/" + folder + "/land" + i + ".mp3", Sound.class);
		}
	}
	
	private void onAssetsLoaded() {
		g.chicken.spine.setAnimation("bubble_shooter", true);
		g.chicken.setShadowActive(true);
		handBone = g.chicken.spine.getSkel().findBone("Arm_Left");
	}
	
	/**
	 * loadingProgress feeds the loading screen. Once manager.update reports done, every region and
	 * sound is fetched in one pass before play can run.
	 */
	private void updateAssets() {
		loadingProgress = manager.getProgress();
		if (manager.update()) {
			a.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));
			TextureAtlas atlas = manager.get("arcade/" + folder + "/items.atlas", TextureAtlas.class);
			backgroundR = atlas.findRegion("background");
			instructionsR = atlas.findRegion("instructions");
			trajectoryR = atlas.findRegion("trajectory");
			cannonOverR = atlas.findRegion("cannonOver");
			cannonUnderR = atlas.findRegion("cannonUnder");
			cannonSupportR = atlas.findRegion("cannonSupport");
			swapR = atlas.findRegion("swap");
			Tools.loadArray(atlas, ballR, "ball");
			
			shootS = manager.get("arcade/" + folder + "/shoot.mp3", Sound.class);
			for (int i = 0; i < 4; i++) {
				landS[i] = manager.get("arcade/" + folder + "/land" + i + ".mp3", Sound.class);
			}

			loadingAssets = false;
			
			onAssetsLoaded();
		}
	}
	
	/**
	 * Each alpha rises by 1.3 per second up to 1, so a ball reset to 0 takes about 0.77 s to
	 * appear fully.
	 */
	public void fadeInBalls() {
		if (first_alpha < 1){
			first_alpha += delta * 1.3f;
			if (first_alpha > 1){
				first_alpha = 1;
			}
		}
		if (second_alpha < 1){
			second_alpha += delta * 1.3f;
			if (second_alpha > 1){
				second_alpha = 1;
			}
		}
	}

	@Override
	public void dispose() {
		// Clearing the manager unloads what it loaded; load queues everything again on the next
		// visit.
		manager.clear();
		active = false;
	}

	@Override
	public void draw() {
		b.begin();
		// The background goes first with blending off, and blending is restored for every later
		// layer.
		b.disableBlending();
		b.draw(backgroundR, 0, 0);
		b.enableBlending();
		g.chicken.draw(70, 20, delta);
		g.chicken.setSize(0.7f);
		
		if (ballActive) {
			g.chicken.lookAt(ball_pos.x, ball_pos.y);
		} else {
			g.chicken.moveEyesRandomly(delta);
		}
		
		// Draws the mount
		m.drawTexture(cannonSupportR, 240, 50);
		// At the default 90 degrees the rotation is 0, and the pivot sits 19 px below the sprite's
		// middle. The loaded ball is drawn between the under and over layers, so the barrel
		// overlaps it.
		b.draw(cannonUnderR, 
				240 - a.w(cannonUnderR) / 2, 
					56.5f,
					a.w(cannonUnderR) / 2, 
					a.h(cannonUnderR) / 2 - 19, 
					a.w(cannonUnderR),
					a.h(cannonUnderR),
					1, 1, 
					cannon_angle_degrees - 90);
		
		// Draws the loaded ball and the next ball in the hand
		b.setColor(1, 1, 1, first_alpha);
		b.draw(ballR[first_color], origin.x - 50/2, origin.y - 50/2, 50/2, 50/2, 50, 50, 1, 1, cannon_angle_degrees - 90);
		b.setColor(1, 1, 1, second_alpha);
		// The next ball follows the hand bone's height; until onAssetsLoaded finds the bone, it is
		// drawn at y -4.
		b.draw(ballR[second_color], 50, (handBone != null ? handBone.getWorldY() : 0) - 4, 40, 40);
		b.setColor(1, 1, 1, 1);
		
		if (ballActive) {
			b.draw(ballR[color], ball_pos.x - 25, ball_pos.y - 25, 50, 50);
		}
		
		for (int a = 0; a < balls.size(); a++) {
			Ball ball = balls.get(a);
			b.draw(ballR[ball.color], ball.circ.x - 25, ball.circ.y - 25, 50, 50);
		}

		b.draw(cannonOverR, 
				240 - a.w(cannonOverR) / 2, 
				56.5f,
					a.w(cannonOverR) / 2, 
					a.h(cannonOverR) / 2 - 19, 
					a.w(cannonOverR),
					a.h(cannonOverR),
					1, 1, 
					cannon_angle_degrees - 90);
		
		particles.drawParticles(b, delta);
		
		// Draws the trajectory
		if (holdBall) {
			projectTrajectory();
		}

		// Draw coins, if any
		coinManager.draw();
		
		// The combo text
		if (combo_t > 0) {
			// Alpha stays 1 while combo_t is above 1, so a 1.5 s combo text is solid for 0.5 s,
			// then fades over the last second while rising 30 px per second.
			float alpha = combo_t > 1 ? 1 : combo_t;
			a.font.setColor(1, 1, 1, alpha);
			a.font.getData().setScale(0.6f);
			a.font.draw(b, combo_text, 0, 600 + combo_offset, 480, Align.center, true);
		}
		m.drawTexture(swapR, swap.x, swap.y);
		drawDefaultUI();
		drawInstructions();
		b.end();
		drawGameOver();
	}

	/**
	 * The exit button fades opposite to the instructions and is fully shown only when instrAlpha
	 * is 0.
	 */
	void drawDefaultUI() {
		float alpha = 1 - instrAlpha;
		b.setColor(1, 1, 1, alpha);
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y);
		b.setColor(1, 1, 1, 1);
		// Draws the coins
		g.drawCoins(-2, 263);
	}

	/**
	 * The panel is scaled by its own alpha, so it grows while fading in and shrinks away as play
	 * starts.
	 */
	void drawInstructions() {
		if (instrAlpha != 0) {
			b.setColor(1, 1, 1, instrAlpha);
			b.draw(instructionsR,
					245 - a.w(instructionsR) / 2,
					200,
					a.w(instructionsR) / 2, 
					a.h(instructionsR) / 2,
					a.w(instructionsR),
					a.h(instructionsR),
					instrAlpha, instrAlpha, 0);
			b.setColor(1, 1, 1, 1);
			
		}
	}

	/**
	 * The shot takes the loaded color before loadCannon moves the hand ball into the cannon; in
	 * the other order the shot would carry the next ball's color.
	 */
	public void fireCannon(float x, float y) {
		color = first_color;
		ballActive = true;

		g.playSound(shootS);
		ball_pos.set(origin);
		
		// Load the next ball
		loadCannon();
	}

	/**
	 * Uses the same neighbor rules as getConnections but follows only balls whose color equals
	 * ogCol, so chainArray ends with the same-colored group touching the start, start included.
	 */
	public void getChain(int col, int row, int ogCol) {
		chainArray.add(grid[col][row]);
		for (int i = row - 1; i < row + 2; i++) {
			for (int j = col - 1; j < col + 2; j++) {
				if (i < 0 || j < 0 || j > GRID_WIDTH - 1 || (j == col && i == row)) {
					continue;
				}
				
				if (row % 2 == 0) {
					if (j == col + 1 && i == row - 1) {
						continue;
					}
					if (j == col + 1 && i == row + 1) {
						continue;
					}
				} else {
					if (j == col - 1 && i == row - 1) {
						continue;
					}
					if (j == col - 1 && i == row + 1) {
						continue;
					}
				}

				if (grid[j][i] != null && ogCol == grid[j][i].color && isNewChain(j, i)) {
					getChain(j, i, ogCol);
				}
			}
		}
	}

	/**
	 * Fills rows 0 and 1 right after moveBalls has shifted every ball down two rows, and subtracts
	 * grid_offset so the new rows line up with the moving grid.
	 */
	public void insertNewRows() {
		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < GRID_WIDTH; col++) {
				int color = gen.nextInt(6);
				// With grid_offset 0, row 0 lands at y = 41.8·21 + 24 = 901.8 and row 1 at 860.
				float y = ROW_HEIGHT * GRID_MAX - ROW_HEIGHT * row + BALL_RADIUS - grid_offset;
				float x;
				if (row % 2 == 0) {
					x = BALL_RADIUS + col * BALL_RADIUS * 2;
				} else {
					x = (BALL_RADIUS * 2) + col * BALL_RADIUS * 2;
					if (col == 9)
						break;
				}
				Ball ball = new Ball(x, y, color, col, row);
				balls.add(ball);
			}
		}
	}

	public boolean isNewChain(int col, int row) {
		return grid[col][row] != null && !chainArray.contains(grid[col][row]);
	}

	public boolean isNewConnection(int col, int row) {
		return grid[col][row] != null && !connArray.contains(grid[col][row]);
	}
	
	@Override
	public void leave() {
		g.appTransition.start(1);
	}
	
	/**
	 * Makes this screen current, shows the instructions, rebuilds the board and queues assets;
	 * play begins once loading ends and the player taps the play circle.
	 */
	@Override
	public void load() {
		com.showBanners(false);
		g.app = this;
		g.m.setOrientation(true);
		instrAlpha = 1;
		instructions = true;
		reset();
		loadAssets();
	}

	/**
	 * Draws a new hand color from 0 to 5 and fades in only the cannon ball.
	 */
	public void loadCannon() {
		first_alpha = 0;
		first_color = second_color;
		second_color = gen.nextInt(6);
		ball_pos.set(origin);
	}
	
	/**
	 * Adds this frame's drop to grid_offset and moves every ball's y by it. Each time the offset
	 * reaches two rows (83.6 px) it is wound back, every tileY gains 2 and two new rows fill the
	 * top, so tile rows and screen positions stay in step.
	 */
	public void moveBalls() {
		boolean gapFound = false;
		// Within the first row height of offset, row 3 (odd, so columns 0 to 8) is checked; past
		// it, row 2 (even, 10 slots). Any empty slot there drops the grid fast, at 40 px per
		// second.
		if (grid_offset <= ROW_HEIGHT) {
			for (int a = 0; a < GRID_WIDTH - 1; a++) {
				if (grid[a][3] == null) {
					gapFound = true;
					break;
				}
			}
		} else {
			for (int a = 0; a < GRID_WIDTH; a++) {
				if (grid[a][2] == null) {
					gapFound = true;
					break;
				}
			}
		}

		if (gapFound){
			vel_balls = 40 * delta;
		} else {
			// Without a gap, the drop speed rises with score: 2.5, 3.5, 5 or 7 px per second below
			// 1000, below 5000, below 10000 and above.
			if (score < 1000){
				vel_balls = 2.5f * delta;
			} else if (score < 5000){
				vel_balls = 3.5f * delta;
			} else if (score < 10000){
				vel_balls = 5.0f * delta;
			} else {
				vel_balls = 7.0f * delta;
			}
		}
		
		grid_offset += vel_balls;
		
		if (grid_offset >= 2 * ROW_HEIGHT) {
			grid_offset -= 2 * ROW_HEIGHT;
			// The shift must come before insertNewRows, whose balls take rows 0 and 1 that the
			// shift has just vacated.
			for (Ball ball : balls) {
				ball.moveGridPosDown();
			}
			insertNewRows();
		}

		// Runs after any shift, so the new rows also move this frame.
		for (Ball ball : balls) {
			ball.moveBallsDown(vel_balls);
		}
		
		
	}

	/**
	 * Row = 21 − floor((y + grid_offset) / 41.8), so y + offset of 901.8 gives floor 21 and row 0.
	 * Even rows take col = floor(x / 48); odd rows subtract 24 first and clamp to 0–8, so x 200
	 * gives col 3 and snaps to x 192. The y is then snapped to that row's center.
	 */
	public void parkBall() {
		int row = (int) (((GRID_MAX) - Math.floor((ball_pos.y + grid_offset) / ROW_HEIGHT)));
		int col;
		if (row % 2 == 0) {
			col = (int) Math.floor(ball_pos.x / (BALL_RADIUS * 2));
			ball_pos.x = BALL_RADIUS + col * BALL_RADIUS * 2;
		} else {
			col = (int) Math.floor((ball_pos.x - BALL_RADIUS) / (BALL_RADIUS * 2));
			if (col < 0) {
				col = 0;
			}
			if (col > GRID_WIDTH - 2) {
				col = GRID_WIDTH - 2;
			}
			ball_pos.x = (BALL_RADIUS * 2) + col * BALL_RADIUS * 2;
		}
		ball_pos.y = ROW_HEIGHT * (GRID_HEIGHT + 2) - ROW_HEIGHT * row + BALL_RADIUS - grid_offset;
		balls.add(new Ball(ball_pos.x, ball_pos.y, color, col, row));
		g.playSound(landS[MathUtils.random(landS.length - 1)]);
		
		// Get chain.
		chainArray.clear();
		getChain(col, row, color);
		// Three or more matching balls pop. Each gets a particle and a coin, leaves both balls and
		// grid, and counts into combo; removeUnlinked then adds the balls it drops before
		// showCombo scores the total.
		if (chainArray.size() > 2) {
			// The combo value
			combo = 0;
			for (int h = 0; h < chainArray.size(); h++) {
				int tileX = chainArray.get(h).tileX, tileY = chainArray.get(h).tileY;
				particles.createParticle(grid[tileX][tileY].x, grid[tileX][tileY].y);
				coinManager.addCoins(1, grid[tileX][tileY].x, grid[tileX][tileY].y, 1);
				
				// Remove the active balls that are popping
				balls.remove(grid[tileX][tileY]);
				// Reset the position within the grid
				grid[tileX][tileY] = null;
				combo++;
			}
			// Removes the balls no longer connected to the top row
			removeUnlinked();
			showCombo();
		}
		// Reset it 
		ballActive = false;
	}

	/**
	 * Builds the starting five rows, (19 + 2) / 4 in integer math. The positions leave out
	 * grid_offset, so this only lines up while the offset is 0.
	 */
	public void populateGrid() {
		for (int row = 0; row < (GRID_HEIGHT + 2) / 4; row++) {
			for (int col = 0; col < GRID_WIDTH; col++) {
				int color = gen.nextInt(6);
				float y = BALL_RADIUS + (ROW_HEIGHT * (GRID_HEIGHT + 2) - ROW_HEIGHT * row);
				float x;
				if (row % 2 == 0) {
					x = BALL_RADIUS + col * BALL_RADIUS * 2;  
				} else {
					x = (BALL_RADIUS * 2) + col * BALL_RADIUS * 2;
					if (col == 9)
						break;
				}
				Ball ball = new Ball(x, y, color, col, row);
				balls.add(ball);
			}
		}
	}
	
	/**
	 * Steps a point from origin in 0.01 s slices of the aim velocity, 7.3 px each at speed 730. x
	 * is mirrored once at 455 or 25, and a dot is drawn every third step from 12 on with alpha (69
	 * − step) / 70, about 0.81 at step 12 down to 0 at step 69.
	 */
	public void projectTrajectory() {
		float ball_x = origin.x;
		float ball_y = origin.y;
		for (int step = 0; step < TRAJECTORY_STEPS; step++) {
			ball_x += velX * 0.01f;

			float adjustedX = ball_x;
			if (ball_x > 455) {
				adjustedX = 455 - (ball_x - 455);
			} else if (ball_x < 25 && ball_x > 0) {
				adjustedX = 25 - ball_x + 25;
			} else if (ball_x < 0) {
				adjustedX = -1 * (ball_x - 25) + 25;
			}

			ball_y += velY * 0.01f;
			if (step % 3 == 0 && step > 11){
				b.setColor(1, 1, 1, (TRAJECTORY_STEPS - 1 - step) / TRAJECTORY_STEPS);
				m.drawTexture(trajectoryR, adjustedX, ball_y);
				b.setColor(1, 1, 1, 1);
			}
		}
	}
	
	/**
	 * Scans rows 2 to 18 and starts a connection fill from each ball not already known to reach
	 * the top. A cluster that never touches row 0 is popped and counted into combo. A connected
	 * one has its start flag cleared for later fills and its members cached in linkedArray so they
	 * aren't filled again.
	 */
	public void removeUnlinked() {
		linkedArray.clear();
		
		for (int r = 0; r < GRID_MAX - 2; r++) {
			for (int c = 0; c < GRID_WIDTH; c++) {
				if (grid[c][r] != null && r > 1 && !linkedArray.contains(grid[c][r])) {
					// Reset the connArray
					connArray.clear();
					getConnections(c, r);
					if (!connArray.get(0).connected) {
						for (int a = 0; a < connArray.size(); a++) {
							particles.createParticle(connArray.get(a).x, connArray.get(a).y);
							coinManager.addCoins(1, connArray.get(a).x, connArray.get(a).y, 1);
							balls.remove(connArray.get(a));
							grid[connArray.get(a).tileX][connArray.get(a).tileY] = null;
							combo++;
						}
					} else {
						connArray.get(0).connected = false;
						for (int a = 0; a < connArray.size(); a++) {
							linkedArray.add(connArray.get(a));
						}
					}
				}
			}
		}

	}

	/**
	 * List and grid are emptied before populateGrid because each new Ball writes itself into the
	 * grid, and grid_offset is zeroed first because populateGrid ignores it. combo_t of -1 hides
	 * the combo text.
	 */
	public void reset(){
		gameOver = false;
		cannon_angle_degrees = 90;
		ballActive = false;
		combo_t = -1;
		balls.clear();
		first_color = MathUtils.random(5);
		second_color = MathUtils.random(5);
		for (int r = 0; r < GRID_MAX - 2; r++) {
			for (int c = 0; c < GRID_WIDTH; c++) {
				grid[c][r] = null;
			}
		}
		first_alpha = second_alpha = 1;
		grid_offset = 0;
		score = 0;
		coinManager.clear();
		populateGrid();
	}
	
	/**
	 * Moves the shot, clamps it to x 25–455 and flips ballVelX to bounce. The first grid ball it
	 * overlaps parks it; the ceiling test after the loop runs only if no hit has already cleared
	 * ballActive.
	 */
	public void shootBall() {
		ball_pos.add(ballVelX * delta, ballVelY * delta);

		if (ball_pos.x > 455) {
			ball_pos.x = 455;
			ballVelX *= -1;
		} else if (ball_pos.x < 25) {
			ball_pos.x = 25;
			ballVelX *= -1;
		}

		player_ball.set(ball_pos.x, ball_pos.y, BALL_RADIUS - 1);
		
		// Collision detection
		for (int a = 0; a < balls.size(); a++) {
			Ball ball = balls.get(a);
			if (Intersector.overlaps(player_ball, ball.circ)) {
				parkBall();
				break;
			}
		}
		// A shot that meets no ball stops at the ceiling, row 0's height, and parks there.
		if (ballActive && ball_pos.y + grid_offset > ROW_HEIGHT * GRID_MAX + BALL_RADIUS) {
			ball_pos.y = ROW_HEIGHT * GRID_MAX + BALL_RADIUS - grid_offset;
			parkBall();
		}
	}
	
	/**
	 * Up to a combo of 3, pays combo coins and 30 score. Above 3, it picks a phrase, scores combo
	 * × 15 and pays combo + 3 coins: combo 5 gives "Heavenly!", 75 score and 8 coins.
	 */
	public void showCombo() {
		if (combo > 3) {
			// Get the combo quote
			switch(combo) {
				case 4:
					combo_text = "Good Job!";
					break;
				case 5:
					combo_text = "Heavenly!";
					break;
				case 6:
					combo_text = "Smashing!";
					break;
				case 7:
					combo_text = "Unbelievable!";
					break;
				case 8:
					combo_text = "Exquisite!";
					break;
				case 9:
					combo_text = "Superb!";
					break;
				case 10:
					combo_text = "Awesome!";
					break;
				case 11:
					combo_text = "Outstanding!";
					break;
				case 12:
					combo_text = "Incredible!";
					break;
				default:
					combo_text = "Exceptional!";
			}
			// "Save" the score
			score += combo * 15;
			// add coins for the combo
			g.addCoins(combo + 3);
			// display the animation 
			combo_t = 1.5f;
			combo_offset = 0;
		} else {
			// add coins for the combo
			g.addCoins(combo);
			score += 30;
		}
		g.playSound(a.coinS);
	}
	
	/**
	 * Touch state is copied once per frame. While loading, only the loader runs; after that, the
	 * play block runs only when neither game over nor the instructions are up, while the exit
	 * button and the instruction fade are always handled.
	 */
	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		x = g.m.x; y = g.m.y;
		
		if (loadingAssets) {
			updateAssets();
		} else {
			coinManager.update(delta);
			transition.update(delta);
			if (!gameOver && !instructions) {
				if (justTouched) {
					if (swap.contains(x, y)) {
						int temp = first_color;
						first_color = second_color;
						second_color = temp;
						first_alpha = second_alpha = 0;
					} else if (y > UI_OFFSET + 129) {
						holdBall = true;
					} 
				} 
					
					// Aim the cannon
					if (holdBall && isTouched && y > UI_OFFSET + 129) {
						// Angle from the cannon pivot to the finger; velX and velY hold the aim
						// for both the preview and the next shot.
						cannon_angle_degrees = MathUtils.radiansToDegrees
								* MathUtils.atan2(y - center.y, x - center.x);
						velX = BALL_SPEED * MathUtils.cosDeg(cannon_angle_degrees);
						velY = BALL_SPEED * MathUtils.sinDeg(cannon_angle_degrees);
					}

					// A release while a shot is still flying leaves holdBall set, so the shot
					// fires on the first frame after the earlier ball parks.
					if (!isTouched && holdBall && !ballActive) {
						holdBall = false;
						ballVelX = velX;
						ballVelY = velY;
						fireCannon(x, y);
					}

			if (combo_t >= 0) {
				combo_offset += 30 * delta;
				combo_t -= delta;
			}
			
			if (ballActive) {
				shootBall();
			}
			fadeInBalls();
			moveBalls();
			
		}
		
		
		
		if (justTouched) {
			if (exitCirc.contains(x, y) && !instructions) {
				leave();
			}
		}
		updateInstructions();
		
		}
	}
	
	/**
	 * Fades the panel at 2 per second toward shown or hidden. Taps count only at 0.95 or more, so
	 * the play and close circles can't be hit mid-fade.
	 */
	void updateInstructions() {
		if (instructions && instrAlpha < 1) {
			instrAlpha += delta * 2;
			if (instrAlpha > 1) {
				instrAlpha = 1;
			}
		}
		
		if (!instructions && instrAlpha > 0) {
			instrAlpha -= delta * 2;
			if (instrAlpha < 0) {
				instrAlpha = 0;
			}
		}
		
		if (justTouched && instrAlpha >= 0.95f) {
			if (playCirc.contains(x, y)) {
				instructions = false;
			} else if (closeCirc.contains(x, y)) {
				leave();
			}
		}
	}
	
	/**
	 * connected is scratch state written and cleared by the getConnections and removeUnlinked
	 * pair.
	 */
	public class Ball {
		boolean connected;
		Circle circ = new Circle();
		int color, tileX, tileY;
		float x, y;
		
		public Ball(float x, float y, int color, int tileX, int tileY) {
			this.color = color;
			this.tileX = tileX;
			this.tileY = tileY;
			this.y = y;
			this.x = x;
			grid[tileX][tileY] = this;
			circ.set(x, y, BALL_RADIUS);
		}
		
		/**
		 * circ follows y so collisions match the drawn ball; any ball reaching y 256 or lower
		 * triggers game over.
		 */
		public  void moveBallsDown(float distance) {
			y -= distance;
			circ.set(x, y, BALL_RADIUS);

			if (y <= 256) {
				gameOver();
			}
		}
		
		/**
		 * Balls shift in list order, so a ball from two rows up may already have claimed this
		 * cell; it is cleared only if this ball still owns it.
		 */
		public void moveGridPosDown() {
			if (grid[tileX][tileY] == this) {
				grid[tileX][tileY] = null;
			}
			tileY += 2;
			grid[tileX][tileY] = this;
		}
	}
	
	/**
	 * Pop effects come from a pool; at most 20 are live, and requests beyond that are dropped.
	 */
	public class Particles {
		protected static final int MAX_EFFECTS = 20;
		protected static final float particleCD = 0.4f;
		
		float [] colors = new float[3];
		ParticleEffectPool effectPool;
		Array<PooledEffect> effects = new Array<PooledEffect>();
	
		public Particles() {
			ParticleEffect effect = new ParticleEffect();
			effect.load(Gdx.files.internal("data/particle"), Gdx.files.internal("data"));
			
			// Room for 5 free effects at first, and at most 20 are kept.
			effectPool = new ParticleEffectPool(effect, 5, MAX_EFFECTS);
		}
		
		public void createParticle(float x, float y) {
			if (this.effects.size < MAX_EFFECTS) {
				PooledEffect effect = effectPool.obtain();
				effect.setPosition(x, y);
				effect.start();
				this.effects.add(effect);
			}
		}
		
		/**
		 * Should be drawn between spriteBatch.begin and end
		 * @param spriteBatch
		 * @param delta
		 */
		public void drawParticles(SpriteBatch spriteBatch, float delta) {
			// Finished effects return to the pool, and i-- keeps the element that shifts into slot
			// i from being skipped.
			for (int i = 0; i < effects.size; i++) {
				PooledEffect effect = effects.get(i);
				effect.draw(spriteBatch, delta);
				if (effect.isComplete()) {
					effect.free();
					effects.removeIndex(i--);
				}
			}
		}
	}
}
