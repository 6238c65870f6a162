/*
 * A Christmas scene room where coins buy pieces of seventeen Spine-animated decorations, one piece
 * per purchase. update first drives asset loading. When loading is done, onAssetsLoaded builds
 * every decoration's skeleton and pieces, sorts them for drawing and restores saved levels. After
 * that, each frame advances the decorations, steers the chicken's gaze and handles taps on the
 * purchase area and the exit circle. Purchases move two shared counters: upgradeLevel picks the
 * price from COST and nextDecorationToUpgrade picks the decoration. Each bought piece drops into
 * place on a bouncing tween, and progress goes to preferences on dispose.
 */
package com.briladex.rooms;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.briladex.chicken2.Game;
import com.briladex.handlers.AppHandler;
import com.briladex.utils.SpineObject;
import com.briladex.utils.Tools;
import com.briladex.utils.Tweenable;

import java.util.Comparator;

public class Christmas extends AppHandler{	
	/**
	 * One placed skeleton plus its pieces in unlock order; level counts unlocked pieces, so
	 * pieces[level] is always the next one to fall.
	 */
	class Decoration{
		SpineObject spine;
		int type;
		float scale = 1;
		Rectangle rectBounds = new Rectangle();
		Circle bounds = new Circle();
		Array<Piece> pieces = new Array<Piece>();
		int level;
		boolean flip;
		float posX, posY, groundY;
		float animT;
		/**
		 * groundY keeps the starting y as the draw-order key; animT is a whole number of seconds
		 * from 5 to 12 before the first poke animation.
		 */
		Decoration(int type, float x, float y){
			this.type = type;
			posX = x; groundY = y; posY = y;
			animT = MathUtils.random(5,12);
		}
		Decoration(int type, float x, float y, boolean flip, float scale){
			this(type, x, y);
			this.flip = flip;
			this.scale = scale;
		}
		void draw(){
			spine.draw();
		}
		/**
		 * type must be one of the nine type constants. Each bone name in the matching array
		 * becomes a Piece, so that array's order is the unlock order. Each Piece pushes its bone
		 * 800 units out of place.
		 */
		void loadSpine(){ //only called after the assets are loaded
			// Clearing first means a second call rebuilds every piece with its bone pushed away
			// again.
			spine = null;	
			pieces.clear();
			switch(type){
				case CANE:
					spine = new SpineObject(g, caneD, "idle");
					for(int i=0; i<CANE_BONES.length; i++){
						pieces.add(new Piece(spine, CANE_BONES[i], null));
					}
					break;
				case ELF:
					spine = new SpineObject(g, elfD, "idle");
					for(int i=0; i<ELF_BONES.length; i++){
						pieces.add(new Piece(spine, ELF_BONES[i], ELF_INVERTED));
					}
					break;
				case HOUSE:
					spine = new SpineObject(g, houseD, "idle");
					for(int i=0; i<HOUSE_BONES.length; i++){
						pieces.add(new Piece(spine, HOUSE_BONES[i], HOUSE_INVERTED));
					}
					break;
				case PRESENT_BLUE:
					spine = new SpineObject(g, presentBlueD, "idle");
					for(int i=0; i<PRESENT_BLUE_BONES.length; i++){
						pieces.add(new Piece(spine, PRESENT_BLUE_BONES[i], PRESENT_INVERTED));
					}
					break;
				case PRESENT_RED:
					spine = new SpineObject(g, presentRedD, "idle");
					for(int i=0; i<PRESENT_RED_BONES.length; i++){
						pieces.add(new Piece(spine, PRESENT_RED_BONES[i], PRESENT_INVERTED));
					}
					break;
				case SNOWMAN:
					spine = new SpineObject(g, snowmanD, "idle");
					for(int i=0; i<SNOWMAN_BONES.length; i++){
						pieces.add(new Piece(spine, SNOWMAN_BONES[i], SNOWMAN_INVERTED));
					}
					break;
				case TREE0:
					spine = new SpineObject(g, tree0D, "idle");
					for(int i=0; i<TREE0_BONES.length; i++){
						pieces.add(new Piece(spine, TREE0_BONES[i], null));
					}
					break;
				case TREE1:
					spine = new SpineObject(g, tree1D, "idle");
					for(int i=0; i<TREE1_BONES.length; i++){
						pieces.add(new Piece(spine, TREE1_BONES[i], null));
					}
					break;
				case XMAS_TREE:
					spine = new SpineObject(g, xmasTreeD, "idle");
					for(int i=0; i<XMAS_TREE_BONES.length; i++){
						pieces.add(new Piece(spine, XMAS_TREE_BONES[i], XMAS_TREE_INVERTED));
					}
					break;
			}
			spine.setPosition(posX, posY);
			spine.setSize(scale); //only allows square scaling
			// Advancing by a random time within the idle loop starts each copy at a different
			// frame.
			spine.update(MathUtils.random(spine.getAnimationDuration("idle"))); //so all spines are out of sync
			if(flip) spine.setFlipX(flip);
		}
		/**
		 * Must run after loadSpine, because the pieces only exist from then on; the first level
		 * pieces jump to their final spot without animating.
		 */
		void setSavedData(int level){
			this.level = level;
			for(int i=0; i<level; i++){
				pieces.get(i).setAlreadyUnlocked();
			}
		}
		/**
		 * Pieces reapply their bone offsets after the skeleton advances, so a piece stays
		 * displaced until its tween moves.
		 */
		void update(){
			spine.update(delta);
			for(Piece i : pieces) i.update();
			
			// Only decorations with at least one piece play pokes. With animT at 3 and delta at
			// 0.016, a poke fires after about 188 frames. It plays "poked0" or "poked1" once,
			// queues idle looping and waits another 2 to 10 seconds.
			if(level > 0){
				animT -= delta;
				if(animT < 0){
					animT = MathUtils.random(2,10);
					spine.setAnimation("poked"+MathUtils.random(1), false);
					spine.addAnimation("idle", true);
				}
			}
		}
        /**
         * Callers must check that nextDecorationToUpgrade is still in range. For a snowman with
         * seven bones, the seventh call makes level equal pieces.size, and purchases move on to
         * the next decoration.
         */
        public void upgrade(){
            pieces.get(level).startTween();
            level++;
            if(level >= pieces.size){
                nextDecorationToUpgrade++;
            }
        }
	}
	/**
	 * A single bone that starts 800 units away from its rest coordinate and returns as the tween
	 * goes from 0 to 1. Inverted bones move along x instead of y; origY holds the rest value on
	 * whichever axis is used.
	 */
	class Piece{
		Tweenable tween = new Tweenable();
		boolean pieceUnlocked = false, inverted;
		SpineObject spineRef;
		Bone bone;
		float origY;
		Piece(SpineObject spine, String boneName, String[] invertedBones){
			spineRef = spine;
			bone = spineRef.getSkel().findBone(boneName);
			// For example, the snowman's Head is listed in SNOWMAN_INVERTED and slides along x,
			// while Body is not listed and drops along y.
			if(invertedBones != null  &&  Tools.arrayContainsValue(invertedBones, boneName)){
				inverted = true;
				origY = bone.getX();
				bone.setX(origY + 800);
			}
			else{
				origY = bone.getY();
				bone.setY(origY + 800);
			}
		}
		/**
		 * Setting the value to 1 puts the bone at rest on the next update, with no tween running.
		 */
		void setAlreadyUnlocked(){
			pieceUnlocked = true;
			tween.setValue(1);
		}
		/**
		 * Runs a two-second bounce from 0 to 1 on the shared tween manager. pieceFalling is a
		 * single reference: a second purchase before the first fall ends replaces it, and the
		 * first completion then clears it.
		 */
		void startTween(){
			Tween.to(tween, 0, 2)
			.ease(TweenEquations.easeOutBounce)
			.target(1)
			.setCallback(
				new TweenCallback(){
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if(type == TweenCallback.COMPLETE){
							pieceFalling = null;
							g.playSound(a.stickers_normalS);
						}
					}
				}
			)
			.start(m.tweenManager);
            pieceFalling = this;
			pieceUnlocked = true;
		}
		/**
		 * Offset is 800 minus value times 800: value 0 gives origY+800, value 0.5 gives origY+400,
		 * and value 1 gives origY.
		 */
		void update(){
			if(inverted) bone.setX(origY + 800 - (tween.getValue()*800));
			else bone.setY(origY + 800 - (tween.getValue()*800));
		}
	}
	static final boolean PORTRAIT = true;
	//helper / reference constants 
	static final int WIDTH = 480, HEIGHT = 800;
	/**
	 * Indexed by upgradeLevel, which counts every purchase across all decorations, so entry n is
	 * the price of the n-th piece bought, in sorted decoration order.
	 */
	final static int[] COST = {
		 50,75,100,150,250,300, 500, 200, 150, 100, 100,
		 100, 900, 500, 400, 400, 350, 300,
		 300, 250, 150, 250, 150, 150, 150,
		 800, 150, 150, 150, 150, 150, 150,
		 150, 150, 150, 150, 150, 175, 175, 175, 1500,
		 200, 150, 50, 1000, 450, 250,
		 250, 250, 150};
	
	//pieces from skeletons
	//-deco types
	static final int CANE =0, ELF =1, HOUSE =2, PRESENT_BLUE =3, PRESENT_RED =4, SNOWMAN =5, TREE0 =6, TREE1 =7, XMAS_TREE =8;
	//-bone arrays
	final static String[] CANE_BONES = {"Body"};
	final static String[] ELF_BONES = {"Body", "Mustach"};
	final static String[] HOUSE_BONES = {"House", "Door", "Window", "Krans", "Light0", "Light1"};
	final static String[] PRESENT_BLUE_BONES = {"Body", "Ribbon"};
	final static String[] PRESENT_RED_BONES = {"Body", "Ribbon"};
	final static String[] SNOWMAN_BONES = {"Body", "Head", "Arm_back", "Arm_front", "Face", "Hat", "Scarf"};
	final static String[] TREE0_BONES = {"Body"};
	final static String[] TREE1_BONES = {"Body"};
	final static String[] XMAS_TREE_BONES = {"Tree_Body", "Krims0", "Krims1", "Krims2", "Krims3", "Ball_Blue0", "Ball_Blue1", "Ball_Blue2", "Ball_Red0", "Ball_Red1", "Ball_Red2", "Ball_Red3", "Ginger0", "Ginger1", "Ginger2", "Star"};
	//-inverted (tweened differently)
	final static String[] 
	ELF_INVERTED = {"Mustach"},
	HOUSE_INVERTED = {"Krans"},
	PRESENT_INVERTED = {"Ribbon"},
	SNOWMAN_INVERTED = {"Head", "Arm_back", "Arm_front", "Face", "Hat", "Scarf"}, 
	XMAS_TREE_INVERTED = {"Krims0", "Krims1", "Krims2", "Krims3", "Ball_Blue0", "Ball_Blue1", "Ball_Blue2", "Ball_Red0", "Ball_Red1", "Ball_Red2", "Ball_Red3", "Ginger0", "Ginger1", "Ginger2", "Star"};
	//end skeletons pieces
	
	//resources
	protected static final String folder = "christmas";
	/**
	 * Owned by this room and cleared in dispose.
	 */
	AssetManager manager;
	TextureAtlas atlas;
	TextureRegion 
		backgroundR,
		upgradeIconR;
	SkeletonData
		caneD,
		elfD,
		houseD,
		presentBlueD,
		presentRedD,
		snowmanD,
		tree0D,
		tree1D,
		xmasTreeD;
	
	//class references
	ShapeRenderer debug;
	/**
	 * Reused for each call to sortDrawOrder.
	 */
	Sort sorter = new Sort();
	
	//data saving
	final static String savePrep = "christmas_";
	/**
	 * upgradeLevel is the total number of pieces bought; nextDecorationToUpgrade indexes the
	 * sorted decorations array, not the order in createDecorations.
	 */
	int upgradeLevel, nextDecorationToUpgrade;	
	
	//other global objects & variables
	float delta, x, y;
	/**
	 * tweenActive stops a new coin shake from starting while one is running.
	 */
	boolean tweenActive, isTouched, justTouched;

	//concrete instances
	Piece pieceFalling;
	Tweenable 
		coinTween = new Tweenable();
	Rectangle 
		purchaseBounds = new Rectangle(133,24,214,53);
	Array<Decoration> decorations = new Array<Decoration>();
	/**
	 * Used both for hit testing and to center the exit button texture.
	 */
	Circle exitCirc = new Circle(432, 660, 40);
	
	/**
	 * Decorations are created here with positions only; their skeletons wait for the assets, which
	 * load() starts.
	 */
	public Christmas(Game g){
		super(g);
		landscape = !PORTRAIT;
		manager = new AssetManager();
		debug = new ShapeRenderer();
		createDecorations();
	}
	/**
	 * This insertion order does not last: sortDrawOrder later reorders the array, which also fixes
	 * the unlock order and the save-key indices.
	 */
	private void createDecorations(){
		decorations.add(new Decoration(TREE0, 35, 337));
		decorations.add(new Decoration(TREE1, 139, 338));
		decorations.add(new Decoration(TREE0, 239, 352));
		decorations.add(new Decoration(TREE1, 285, 336, true, 1));
		decorations.add(new Decoration(TREE0, 366, 336));
		decorations.add(new Decoration(TREE1, 441, 336));
		decorations.add(new Decoration(XMAS_TREE, 225, 175));
		decorations.add(new Decoration(HOUSE, 380, 245));
		decorations.add(new Decoration(ELF, 170, 98));
		decorations.add(new Decoration(SNOWMAN, 90, 235));
		decorations.add(new Decoration(PRESENT_BLUE, 447, 113));
		decorations.add(new Decoration(PRESENT_RED, 412, 89, false, 0.9f));
		decorations.add(new Decoration(CANE, 36, 125));
		decorations.add(new Decoration(CANE, 85, 95, true, 0.9f));
		decorations.add(new Decoration(PRESENT_BLUE, 18, 204));
		decorations.add(new Decoration(PRESENT_RED, 46, 180, false, 0.9f));
		decorations.add(new Decoration(PRESENT_RED, 123, 207, false, 0.9f));
	}
	
	/**
	 * The orthographic projection matches the 480 by 800 portrait layout, so shapes line up with
	 * the touch coordinates used elsewhere.
	 */
	private void drawDebug(){
		Gdx.gl.glEnable(GL20.GL_BLEND);
		//ortho projection
		debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
		debug.updateMatrices();
		debug.setColor(Color.RED.r,Color.RED.g,Color.RED.b,0.6f); //only 0.6 alpha on debug drawings
		debug.begin(ShapeType.Filled);
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	/**
	 * Only queues the ten atlases; update then calls updateAssets every frame while loadingAssets
	 * is true.
	 */
	private void loadAssets(){
		loadingAssets = true;		
		Tools.setupLoadingScreen(g.chicken);
    	manager.load(folder+"/items.atlas", TextureAtlas.class);
    	manager.load(folder+"/cane/skeleton.atlas", TextureAtlas.class);
    	manager.load(folder+"/elf/skeleton.atlas", TextureAtlas.class);
    	manager.load(folder+"/house/skeleton.atlas", TextureAtlas.class);
    	manager.load(folder+"/presentBlue/skeleton.atlas", TextureAtlas.class);
    	manager.load(folder+"/presentRed/skeleton.atlas", TextureAtlas.class);
    	manager.load(folder+"/snowman/skeleton.atlas", TextureAtlas.class);
    	manager.load(folder+"/tree0/skeleton.atlas", TextureAtlas.class);
    	manager.load(folder+"/tree1/skeleton.atlas", TextureAtlas.class);
    	manager.load(folder+"/xmasTree/skeleton.atlas", TextureAtlas.class);
	}
	/**
	 * Order matters: loadData indexes saved levels by sorted position and needs the pieces that
	 * loadSpine builds, so it runs last.
	 */
	private void onAssetsLoaded(){
		g.chicken.setShadowActive(true);
		for(Decoration i : decorations) i.loadSpine();
		sortDrawOrder();
		loadData();
	}
	/**
	 * Sorting by groundY descending draws higher-placed items first. For example, TREE0 at 352 is
	 * drawn before XMAS_TREE at 175. The int cast turns differences below 1 into ties, and the
	 * three trees at 336 compare equal.
	 */
	private void sortDrawOrder(){
		sorter.sort(decorations, new Comparator<Christmas.Decoration>(){
			@Override
			public int compare(Decoration o1, Decoration o2) {
				return (int)(o2.groundY - o1.groundY);
			}
		});
	}
    /**
     * upgradeLevel only advances when a decoration was actually upgraded.
     */
    private void unlockUpgrade(){
        if(nextDecorationToUpgrade < decorations.size){
            decorations.get(nextDecorationToUpgrade).upgrade();
            upgradeLevel++;
        }
    }
	/**
	 * Progress is read before manager.update, so the reported value trails by one frame. Once
	 * update returns true, loadingAssets is cleared before onAssetsLoaded runs, so the next frame
	 * takes the normal branch in update.
	 */
	private void updateAssets(){
    	loadingProgress = manager.getProgress();
    	if(manager.update()){
    		TextureAtlas atlas = manager.get(folder+"/items.atlas", TextureAtlas.class);
    		backgroundR = atlas.findRegion("background");
    		upgradeIconR = atlas.findRegion("upradeIcon");    		
    		TextureAtlas 
    			caneA = manager.get(folder+"/cane/skeleton.atlas", TextureAtlas.class),
    			elfA = manager.get(folder+"/elf/skeleton.atlas", TextureAtlas.class),
    			houseA = manager.get(folder+"/house/skeleton.atlas", TextureAtlas.class),
    			presentBlueA = manager.get(folder+"/presentBlue/skeleton.atlas", TextureAtlas.class),
    			presentRedA = manager.get(folder+"/presentRed/skeleton.atlas", TextureAtlas.class),
    			snowmanA = manager.get(folder+"/snowman/skeleton.atlas", TextureAtlas.class),
    			tree0A = manager.get(folder+"/tree0/skeleton.atlas", TextureAtlas.class),
    			tree1A = manager.get(folder+"/tree1/skeleton.atlas", TextureAtlas.class),
    			xmasTreeA = manager.get(folder+"/xmasTree/skeleton.atlas", TextureAtlas.class);
    		caneD = a.createSkeletonData(caneA, folder+"/cane", 1);
    		elfD = a.createSkeletonData(elfA, folder+"/elf", 1);
    		houseD = a.createSkeletonData(houseA, folder+"/house", 1);
    		presentBlueD = a.createSkeletonData(presentBlueA, folder+"/presentBlue", 1);
    		presentRedD = a.createSkeletonData(presentRedA, folder+"/presentRed", 1);
    		snowmanD = a.createSkeletonData(snowmanA, folder+"/snowman", 1);
    		tree0D = a.createSkeletonData(tree0A, folder+"/tree0", 1);
    		tree1D = a.createSkeletonData(tree1A, folder+"/tree1", 1);
    		xmasTreeD = a.createSkeletonData(xmasTreeA, folder+"/xmasTree", 1);
    		loadingAssets = false;
    		onAssetsLoaded();
    	}
    }

	/**
	 * Assets are released first; saveData only reads plain counters, so the order is harmless.
	 */
	@Override
	public void dispose() {
		manager.clear();
		saveData();
	}

	@Override
	public void draw() {
		b.begin();
		b.disableBlending();
		b.draw(backgroundR, 0,0);
		b.enableBlending();
		for(Decoration i : decorations) i.draw();
		g.chicken.setSize(0.5f);
		g.chicken.draw(385, 176, delta);
		//upgrade button
        if(nextDecorationToUpgrade < decorations.size){
            m.drawTexture(a.shopPurchaseBkR, 240,50);
            a.font.getData().setScale(0.5f);
            a.font.draw(b, Integer.toString(COST[upgradeLevel]), 140, 63, 200, Align.center, false);
            m.drawTexture(a.shopCoinR, 335, 70, 1+coinTween.getValue()*0.3f, coinTween.getValue()*10);
            m.drawTexture(upgradeIconR, 140, 71);
        }
		g.drawCoins(0,160);
		b.draw(a.button_exitR, exitCirc.x-a.w(a.button_exitR)/2, exitCirc.y-a.h(a.button_exitR)/2);
		b.end();
	}
    /**
     * Shakes the coin icon by tweening coinTween from 0 to 1 in 0.25 seconds with three yoyo
     * repeats. That is four legs and one second in all, ending back at 0. The callback has the
     * default complete trigger, so tweenActive clears only at the end.
     */
    void insufficientFunds(){
        if(!tweenActive){
            tweenActive = true;
            Tween.to(coinTween, 0, 0.25f)
                .ease(TweenEquations.easeInOutCubic)
                .target(1).repeatYoyo(3, 0)
                .setCallback(new TweenCallback(){
                    @Override
                    public void onEvent(int type, BaseTween<?> source) { 
                        tweenActive = false;
                    }
                })
            .start(m.tweenManager);
        }
    }
	@Override
	public void leave() {
		g.appTransition.start(1);
	}

	@Override
	public void load() {
		g.m.setOrientation(PORTRAIT);
		g.app = this;
		loadAssets();
	}
	/**
	 * The current field values serve as defaults, so a first run keeps 0. A missing decoration key
	 * reads as 0, which leaves all its pieces locked.
	 */
	void loadData(){
		upgradeLevel = prefs.getInteger(savePrep+"upgradeLevel", upgradeLevel);
		nextDecorationToUpgrade = prefs.getInteger(savePrep+"nextDecorationToUpgrade", nextDecorationToUpgrade);
		
		for(int i=0; i<decorations.size; i++){
			int level = prefs.getInteger(savePrep+"decorationLevel"+i);
			decorations.get(i).setSavedData(level);
			System.out.println("loading dec: "+i+" level: "+level);
		}
	}
	/**
	 * The range check comes before the COST lookup. Coins are deducted before unlockUpgrade, and a
	 * shortfall only triggers the coin shake.
	 */
	void purchaseUpgrade(){ 
		if(nextDecorationToUpgrade < decorations.size){
			if(g.coins >= COST[upgradeLevel]){
				g.coins-=COST[upgradeLevel];
				unlockUpgrade();
				g.playSound(a.purchaseS);
			}
			else insufficientFunds();
		}
	}
	/**
	 * Keys are the prefix plus the field name, or plus the sorted decoration index, matching the
	 * keys loadData reads back.
	 */
	public void saveData() {
		prefs.putInteger(savePrep+"upgradeLevel", upgradeLevel);
		prefs.putInteger(savePrep+"nextDecorationToUpgrade", nextDecorationToUpgrade);
		
		for(int i=0; i<decorations.size; i++){
			Decoration dec = decorations.get(i);
			prefs.putInteger(savePrep+"decorationLevel"+i, dec.level);
			System.out.println("saving dec: "+i+" level: "+dec.level);
		}
		prefs.flush(); //don't forget to flush your preferences
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = m.isTouched;
		justTouched = m.justTouched;
		x = m.x; y=m.y;
		if(loadingAssets) updateAssets();
		else{
			for(Decoration i : decorations) i.update();
			if(Gdx.input.isKeyPressed(Keys.BACK)){
				if(g.backInputT < 0){ //give a pause on back button so the event doesn't call multiple times
					g.backInputT = 0.5f;
					leave();
				}
			}
			// Gaze priority: a falling piece first, aimed at its skeleton position plus the bone's
			// current coordinates, then a held touch, then random eye movement.
			if(pieceFalling != null){ 
				g.chicken.lookAt((pieceFalling.spineRef.getX() + pieceFalling.bone.getX()), 
								 (pieceFalling.spineRef.getY() + pieceFalling.bone.getY()) );
			}
			else if(isTouched){
				g.chicken.lookAt(x,y);
			}
			else{
				g.chicken.moveEyesRandomly(delta);
			}
			// Only the first frame of a touch counts, and the purchase area is tested before the
			// exit circle.
			if(justTouched){            
				if(purchaseBounds.contains(x, y)){
					purchaseUpgrade();
				}
				else if(exitCirc.contains(x,y)) leave();
			}
		}
	}
}
