/*
 * Builds one instance of each mini game up front and turns a menu slot into the app that Game
 * should open next. loadGame and loadRoom each look up the slot in a Menu order array and store
 * the chosen app in g.appToLoad. When a game or room is found, they start g.appTransition and send
 * an analytics event. Games are held as fields here, while rooms are read from fields on g. The
 * AppHandler lifecycle overrides are empty, so this class only acts through these two methods.
 */
package com.briladex.handlers;

import com.briladex.chicken2.Game;
import com.briladex.chicken2.Menu;
import com.briladex.games.AngryBirds;
import com.briladex.games.Arrow;
import com.briladex.games.Avoid;
import com.briladex.games.BallJump;
import com.briladex.games.Balloon;
import com.briladex.games.BarrelJump;
import com.briladex.games.Basket;
import com.briladex.games.BeachJump;
import com.briladex.games.Bees;
import com.briladex.games.BirdJump;
import com.briladex.games.Bouncy;
import com.briladex.games.Boxes;
import com.briladex.games.BrickBreaker;
import com.briladex.games.BubbleShooter;
import com.briladex.games.Burgers;
import com.briladex.games.CandyDrop;
import com.briladex.games.CannonLand;
import com.briladex.games.Cars;
import com.briladex.games.ChopTree;
import com.briladex.games.Dance;
import com.briladex.games.DoubleLanes;
import com.briladex.games.FallDown;
import com.briladex.games.Flappy;
import com.briladex.games.Frogger;
import com.briladex.games.Garbage;
import com.briladex.games.GoldMiner;
import com.briladex.games.Grappling;
import com.briladex.games.HillClimb;
import com.briladex.games.Match3;
import com.briladex.games.Ninja;
import com.briladex.games.Pipes;
import com.briladex.games.Pirates;
import com.briladex.games.Planets;
import com.briladex.games.Retry;
import com.briladex.games.RopeJump;
import com.briladex.games.Skiis;
import com.briladex.games.SliceFruit;
import com.briladex.games.Snake;
import com.briladex.games.Stack;
import com.briladex.games.Stairs;
import com.briladex.games.Stick;
import com.briladex.games.Surfer;
import com.briladex.games.SwingCopter;
import com.briladex.games.Tiles;
import com.briladex.games.Timber;
import com.briladex.games.TrainCircles;
import com.briladex.games.TwistyWheel;
import com.briladex.games.Umbrella;
import com.briladex.games.VolleyBall;
import com.briladex.games.jump.Jump;

/**
 * Acts as a registry and dispatcher rather than a drawable screen, even though it extends
 * AppHandler.
 */
public class AppLoader extends AppHandler {

	public Basket basket;
	public Bees bees;
	public Bouncy bouncy;
	public Boxes boxes;
	public Match3 match3;
	public SliceFruit sliceFruit;
	public Stack stack;
	public Timber timber;
	public Cars cars;
	public Planets planets;
	public Stick stick;
	public BirdJump birdJump;
	public Retry retry;
	public Garbage garbage;
	public Tiles tiles;
	public TrainCircles train;
	public Balloon balloon;
	public Frogger frogger;
	public HillClimb hillClimb;
	public BrickBreaker brickBreaker;
	public GoldMiner goldMiner;
	public AngryBirds angryBirds;
	public Pirates pirates;
	public Avoid avoid;
	public Grappling grappling;
	public Stairs stairs;
	public Surfer surfer;
	public Flappy flappy;
	public CannonLand cannonLand;
	public BallJump ballJump;
	public BarrelJump barrelJump;
	public VolleyBall volleyBall;
	public SwingCopter swingCopter;
	public Pipes pipes;
	public BeachJump beachJump;
	public Jump jump;
	public Arrow arrow;
	public Snake snake;
	public CandyDrop candyDrop;
	public TwistyWheel twistyWheel;
	public Umbrella umbrella;
	public FallDown fallDown;
	public Ninja ninja;
	public ChopTree chopTree;
	public Dance dance;
	public Skiis skiis;
	public RopeJump ropeJump;
	public BubbleShooter bubbleShooter;
	public DoubleLanes doubleLanes;
	public Burgers burgers;

	/**
	 * Set to true by loadGame. loadRoom never sets it, so a room visit leaves it unchanged.
	 */
	public boolean playingGame;
	
	/**
	 * Each game is built once here and reused on every visit, so loadGame only hands out existing
	 * references. Any per-play reset has to happen in the game's own load or leave code.
	 */
	public AppLoader(Game g) {
		super(g);
		
		basket = new Basket(g);
		bees = new Bees(g);
		bouncy = new Bouncy(g);
		boxes = new Boxes(g);
		stack = new Stack(g);
		match3 = new Match3(g);
		cars = new Cars(g);
		planets = new Planets(g);
		sliceFruit = new SliceFruit(g);
		timber = new Timber(g);
		beachJump = new BeachJump(g);
		stick = new Stick(g);
		birdJump = new BirdJump(g);
		retry = new Retry(g);
		garbage = new Garbage(g);
		tiles = new Tiles(g);
		train = new TrainCircles(g);
		balloon = new Balloon(g);
		frogger = new Frogger(g);
		hillClimb = new HillClimb(g);
		brickBreaker = new BrickBreaker(g);
		goldMiner = new GoldMiner(g);
		angryBirds = new AngryBirds(g);
		pirates = new Pirates(g);
		avoid = new Avoid(g);
		grappling = new Grappling(g);
		stairs = new Stairs(g);
		surfer = new Surfer(g);
		flappy = new Flappy(g);
		cannonLand = new CannonLand(g);
		ballJump = new BallJump(g);
		barrelJump = new BarrelJump(g);
		volleyBall = new VolleyBall(g);
		swingCopter = new SwingCopter(g);
		pipes = new Pipes(g);
		jump = new Jump(g);
		arrow = new Arrow(g);
		snake = new Snake(g);
		candyDrop = new CandyDrop(g);
		twistyWheel = new TwistyWheel(g);
		umbrella = new Umbrella(g);
		fallDown = new FallDown(g);
		ninja = new Ninja(g);
		chopTree = new ChopTree(g);
		dance = new Dance(g);
		skiis = new Skiis(g);
		ropeJump = new RopeJump(g);
		bubbleShooter = new BubbleShooter(g);
		doubleLanes = new DoubleLanes(g);
		burgers = new Burgers(g);
	}

	/**
	 * The lifecycle methods below are empty: this object is never shown as a screen itself.
	 */
	@Override
	public void update(float dt) {
		
	}

	@Override
	public void draw() {
		
	}

	@Override
	public void leave() {
			
	}

	@Override
	public void load() {
		
	}

	@Override
	public void dispose() {
			
	}
	
	/**
	 * 
	 * @param slot - index into the game order
	 */
	public void loadGame(int slot) {
		// The slot is a position in Menu.gameOrder, and the value stored there chooses the case,
		// so the menu can reorder games without renumbering these cases. For example, if
		// Menu.gameOrder[3] is 28, loadGame(3) selects flappy. A slot outside the array throws
		// ArrayIndexOutOfBoundsException. A stored value outside 0 to 49 matches no case and
		// leaves g.appToLoad as it was.
		switch(Menu.gameOrder[slot]) {
		case 0:
			g.appToLoad = basket;
			break;
		case 1:
			g.appToLoad = bees;
			break;
		case 2:
			g.appToLoad = bouncy;
			break;
		case 3:
			g.appToLoad = boxes;
			break;
		case 4:
			g.appToLoad = stack;
			break;
		case 5:
			g.appToLoad = match3;
			break;
		case 6:
			g.appToLoad = cars;
			break;
		case 7:
			g.appToLoad = planets;
			break;
		case 8:
			g.appToLoad = sliceFruit;
			break;
		case 9:
			g.appToLoad = timber;
			break;
		case 10:
			g.appToLoad = stick;
			break;
		case 11:
			g.appToLoad = beachJump;
			break;
		case 12:
			g.appToLoad = birdJump;
			break;
		case 13:
			g.appToLoad = retry;
			break;
		case 14:
			g.appToLoad = garbage;
			break;
		case 15:
			g.appToLoad = tiles;
			break;
		case 16:
			g.appToLoad = train;
			break;
		case 17:
			g.appToLoad = balloon;
			break;
		case 18:
			g.appToLoad = frogger;
			break;
		case 19:
			g.appToLoad = hillClimb;
			break;
		case 20:
			g.appToLoad = brickBreaker;
			break;
		case 21:
			g.appToLoad = goldMiner;
			break;
		case 22:
			g.appToLoad = angryBirds;
			break;
		case 23:
			g.appToLoad = pirates;
			break;
		case 24:
			g.appToLoad = avoid;
			break;
		case 25:
			g.appToLoad = grappling;
			break;
		case 26:
			g.appToLoad = stairs;
			break;
		case 27:
			g.appToLoad = surfer;
			break;
		case 28:
			g.appToLoad = flappy;
			break;
		case 29:
			g.appToLoad = cannonLand;
			break;
		case 30:
			g.appToLoad = ballJump;
			break;
		case 31:
			g.appToLoad = barrelJump;
			break;
		case 32:
			g.appToLoad = volleyBall;
			break;
		case 33:
			g.appToLoad = swingCopter;
			break;
		case 34:
			g.appToLoad = pipes;
			break;
		case 35:
			g.appToLoad = jump;
			break;
		case 36:
			g.appToLoad = arrow;
			break;
		case 37:
			g.appToLoad = snake;
			break;
		case 38:
			g.appToLoad = candyDrop;
			break;
		case 39:
			g.appToLoad = twistyWheel;
			break;
		case 40:
			g.appToLoad = umbrella;
			break;
		case 41:
			g.appToLoad = fallDown;
			break;
		case 42:
			g.appToLoad = ninja;
			break;
		case 43:
			g.appToLoad = chopTree;
			break;
		case 44:
			g.appToLoad = dance;
			break;
		case 45:
			g.appToLoad = skiis;
			break;
		case 46:
			g.appToLoad = ropeJump;
			break;
		case 47:
			g.appToLoad = bubbleShooter;
			break;
		case 48:
			g.appToLoad = doubleLanes;
			break;
		case 49:
			g.appToLoad = burgers;
			break;
		}
		// Set before the transition starts, so code that reads it during the transition already
		// sees a game in progress.
		playingGame = true;
		// Started only after g.appToLoad is assigned, so the transition already has its target
		// when it begins.
		g.appTransition.start(0);
		
		// Runs on every game start, not just the first one. Repeated unlocks of the same id are
		// passed to g each time.
		g.unlockAchievement("CgkInaS23LoBEAIQCA");
		
		// Analytics
		com.sendAnalyticsData("Games Played", g.appToLoad.getClass().getSimpleName());
	}
	
	/**
	 * Mirrors loadGame, but uses Menu.roomOrder, and the room instances live on g instead of in
	 * this class.
	 */
	public void loadRoom(int slot) {
		// Cleared first, so a roomOrder value outside 0 to 18 leaves null behind. The check below
		// then skips both the transition and the analytics event, unlike loadGame.
		g.appToLoad = null;
		switch(Menu.roomOrder[slot]) {
		case 0:
			g.appToLoad = g.bomber;
			break;
		case 1:
			g.appToLoad = g.garden;
			break;
		case 2:
			g.appToLoad = g.stickers;
			break;
		case 3:
			g.appToLoad = g.petEvolve;
			break;
		case 4:
			g.appToLoad = g.aquarium;
			break;
		case 5:
			g.appToLoad = g.cards;
			break;
		case 6:
			g.appToLoad = g.petEvolveWater;
			break;
		case 7:
			g.appToLoad = g.blocks;
			break;
		case 8:
			g.appToLoad = g.cooking;
			break;
		case 9:
			g.appToLoad = g.garage;
			break;
		case 10:
			g.appToLoad = g.piano;
			break;
		case 11:
			g.appToLoad = g.drums;
			break;
		case 12:
			g.appToLoad = g.guitar;
			break;
		case 13:
			g.appToLoad = g.toys;
			break;
		case 14:
			g.appToLoad = g.paint;
			break;
		case 15:
			g.appToLoad = g.outdoor;
			break;
		case 16:
			g.appToLoad = g.zoo;
			break;
		case 17:
			g.appToLoad = g.christmas;
			break;
		case 18:
			g.appToLoad = g.restaurant;
			break;
		}
		// The analytics label is the simple class name of the chosen room, so renaming a room
		// class changes the reported value.
		if(g.appToLoad != null) {
			g.appTransition.start(0);
			com.sendAnalyticsData("Rooms Visited", g.appToLoad.getClass().getSimpleName());
		}
	}
	
}
