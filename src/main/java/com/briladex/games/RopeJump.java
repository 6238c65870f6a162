/*
 * A vertical arcade mini-game: the player rides left and right on a bridge, and can either jump in
 * place to clear passing cars or ascend to the bridge above while the whole scene scrolls down.
 * update drives each frame. Until the asset manager finishes, it only polls loading. After that it
 * moves the player, applies gravity through moveVertically, drains the pending scroll, recycles
 * bridges and reads button taps. The inner Bridge and Car classes share the outer delta,
 * nextBridgeY, bridgesCreated and playerBounds. Each Car tests its rectangle against playerBounds
 * and calls gameOver, whose transition callback runs reset to start a new run.
 */
package com.briladex.games;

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
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.briladex.chicken2.Game;
import com.briladex.handlers.AppHandler;
import com.briladex.interfaces.TransitionListener;
import com.briladex.utils.CoinManager;
import com.briladex.utils.Tools;
import com.briladex.utils.Transition;

public class RopeJump extends AppHandler{
	
	static final int MUSIC=18;
	static final String folder="ropeJump";
	static final int WIDTH=480, HEIGHT=800;
	
	/**
	 * Gap between a bridge's posY and the player's feet; it also sizes playerBounds (radius 27).
	 */
	static final float BRIDGE_PLAYER_OFFSET=26f;
	
	static final float SPEED=250f;
	static final float GRAVITY=25f;
	
	/**
	 * Scroll speed in pixels per second while a full bridge spacing is still pending; BRIDGE_DST
	 * is both the spacing between bridges and the scroll owed per ascend.
	 */
	static final float CAM_MOVEMENT=340f;
	static final float BRIDGE_DST=200f;
	
	OrthographicCamera cam=new OrthographicCamera();
	AssetManager manager;
	CoinManager coinManager;
	Transition transition;
	Sound impactS;
	
	TextureRegion backgroundR, instructionsR;
	TextureRegion carR[]=new TextureRegion[4];
	TextureRegion carWheelR, bridgeR;
	TextureRegion btnJumpR, btnAscendR;
	
	
	boolean isTouched, justTouched;
	float x,y;
	float instrAlpha;
	boolean instructions;
	
	float delta;
	int bridgesCreated=0;
	Vector2 playerPos=new Vector2();
	Circle playerBounds=new Circle(0,0, BRIDGE_PLAYER_OFFSET+1f);
	Bridge currentBridge;
	float velocityY;
	/**
	 * Downward scroll still owed; ascend adds BRIDGE_DST and update drains it a little each frame.
	 */
	float distanceToMoveEverything;
	int currentBridgeIndex;
	boolean onBridge;
	boolean movingRight;
	
	
	float gap=200f;
	/**
	 * Jump sits at x=340 and ascend at x=140, both at y=65 with radius 70; play and close only
	 * react while the instructions are shown.
	 */
	Circle jumpCirc=new Circle(240+gap/2,65,70);
	Circle ascendCirc=new Circle(240-gap/2,65,70);
	Circle playCirc=new Circle(312,245,60);
	Circle closeCirc=new Circle(168,245,60);
	Circle exitCirc=new Circle(443,660,34);
	
	Array<Bridge> bridges=new Array<Bridge>();
	
	boolean ascending;
	boolean jumping;
	boolean gameOver;
	float nextBridgeY;
	
	ShapeRenderer debug;
	
	/**
	 * When the transition started by gameOver completes, reset rebuilds the bridges so play
	 * resumes from the bottom.
	 */
	TransitionListener listener=new TransitionListener(){
		public void transitionDone(int direction){
			reset();
		}
	};
	
	public RopeJump(Game game) {
		super(game);
		cam.setToOrtho(false, WIDTH, HEIGHT);

		debug=new ShapeRenderer();
		
		manager=new AssetManager();
		
		coinManager=new CoinManager(game);
		
		transition=new Transition(game);
		transition.setSpeed(0.7f);
		transition.setBlackoutDuration(0.6f);
		transition.setListener(listener);
	}
	
	private void drawDebug(){
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.getProjectionMatrix().setToOrtho2D(0,0,WIDTH,HEIGHT);
		debug.updateMatrices();
		setDebugColor(Color.RED);
		debug.begin(ShapeType.Filled);
		debug.circle(playerBounds.x, playerBounds.y, playerBounds.radius);
		setDebugColor(Color.BLUE);
		for(Bridge b: bridges){
			Car c=b.car;
			if(c!=null){
				debug.rect(c.bounds.x, c.bounds.y, c.bounds.width, c.bounds.height);
			}
		}
		
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	/**
	 * The transition is drawn every frame; the text appears only while the gameOver flag is set.
	 */
	private void drawGameOver(){
		transition.draw();
		if(gameOver){
			b.begin();
			a.font.setColor(1,1,1,1);
			a.font.getData().setScale(1f);
			a.font.draw(b, "Game\nOver", 0, 460, WIDTH, Align.center, true);
			b.end();			
		}
	}
	
	/**
	 * Setting the flag freezes the gameplay branch of update, so cars stop and no further
	 * collisions are tested until reset.
	 */
	private void gameOver(){
		gameOver=true;
		transition.start(0);
		g.chicken.setAnimation("food_refuse", false);
		g.playSound(a.ouchS);		
	}
	
	private void loadAssets(){
		// While this flag is set, update does nothing but call updateAssets.
		loadingAssets=true;
		Tools.setupLoadingScreen(g.chicken);
		manager.load("music/music"+MUSIC+".mp3", Music.class);
		manager.load("arcade/"+folder+"/items.atlas",TextureAtlas.class);		
		manager.load("arcade/"+folder+"/impact.mp3",Sound.class);		
	}
	
	/**
	 * Puts the "roller" attachment on both shoe slots; dispose clears them again.
	 */
	private void onAssetsLoaded(){
		Skeleton skel=g.chicken.spine.getSkel();
		skel.findSlot("Shoe_Left").setAttachment(skel.getAttachment("Shoe_Left", "roller"));
		skel.findSlot("Shoe_Right").setAttachment(skel.getAttachment("Shoe_Right", "roller"));
		reset();
	}	

	private void setDebugColor(Color color){
		debug.setColor(color.r,color.g,color.b,0.6f);
	}
	
	private void updateAssets(){
		loadingProgress=manager.getProgress();
		// manager.update() loads a little per call and returns true once everything queued is
		// ready, so regions are fetched only then.
		if(manager.update()){
			a.setMusic(manager.get("music/music"+MUSIC+".mp3", Music.class));
			TextureAtlas atlas=manager.get("arcade/"+folder+"/items.atlas",TextureAtlas.class);
			impactS=manager.get("arcade/"+folder+"/impact.mp3",Sound.class);

			backgroundR=atlas.findRegion("background");
			instructionsR=atlas.findRegion("instructions");
			carWheelR=atlas.findRegion("carWheel");
			bridgeR=atlas.findRegion("bridge");
			btnAscendR=atlas.findRegion("btnAscend");
			btnJumpR=atlas.findRegion("btnJump");
			
			Tools.loadArray(atlas, carR, "car");
			
			loadingAssets=false;		
			onAssetsLoaded();
		}
	}
	
	/**
	 * Ignored while airborne. Targets the bridge one index higher, so moveVertically lands against
	 * that bridge instead of the current one.
	 */
	void ascend(){
		if(jumping || ascending) return;
		distanceToMoveEverything+=BRIDGE_DST;
		currentBridgeIndex++;
		currentBridge=getBridge(currentBridgeIndex);
		// 850 is enough to rise past the 200-pixel spacing before falling back onto the higher
		// bridge.
		velocityY=850;
		g.chicken.spine.setAnimation("roller_jump_double", false);
		onBridge=false;
		ascending=true;
		// random(2) yields an index from 0 to 2.
		g.playSound(a.jumpS[MathUtils.random(2)]);
	}
	
	@Override
	public void dispose() {
		manager.clear();
		Skeleton skel=g.chicken.spine.getSkel();
		skel.findSlot("Shoe_Left").setAttachment(null);
		skel.findSlot("Shoe_Right").setAttachment(null);		
	}

	@Override
	public void draw() {
		b.setProjectionMatrix(cam.combined);
		b.begin();
		
		b.disableBlending();
		b.draw(backgroundR,0,0);
		b.enableBlending();
		
		for(Bridge bridge:bridges){
			bridge.draw();
		}
		g.chicken.moveEyes(movingRight?0:180, 7.24f);
		g.chicken.setSize(0.3f);
		// Jump animations play faster than real time so they finish within the airtime.
		float animDelta=delta;
		if(g.chicken.spine.isAnimationActive("roller_jump_single")) animDelta*=1.5f;
		else if(g.chicken.spine.isAnimationActive("roller_jump_double")){
			animDelta*=1.9f;
		}
		g.chicken.draw(playerPos.x, playerPos.y, animDelta);
		coinManager.draw();
		
		// Buttons fade out as the instructions fade in.
		m.drawTexture(btnAscendR, ascendCirc.x, ascendCirc.y, 1-instrAlpha, 0);
		m.drawTexture(btnJumpR, jumpCirc.x, jumpCirc.y, 1-instrAlpha, 0);
		drawDefaultUI();
		drawInstructions();
		
		b.end();
		drawGameOver();
	}

	void drawDefaultUI(){
		float alpha=1-instrAlpha;
		b.setColor(1,1,1,alpha);
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, false, false, 1, 0);
		b.setColor(1,1,1,1);
		g.drawCoins(-2,165);		
	}
	
	void drawInstructions(){
		if(instrAlpha==0) return;
		b.setColor(1,1,1,instrAlpha);
		b.draw(instructionsR, 245-a.w(instructionsR)/2, 200,
				a.w(instructionsR)/2, a.h(instructionsR)/2, 
				a.w(instructionsR), a.h(instructionsR), instrAlpha, instrAlpha, 0);		
		b.setColor(1,1,1,1);
	}
	
	/**
	 * Linear search by index; returns null once that bridge has been recycled.
	 */
	Bridge getBridge(int bridgeIndex){
		for(int i=0;i<bridges.size;i++){
			Bridge bridge=bridges.get(i);
			if(bridge.index==bridgeIndex) return bridge;
		}
		return null;
	}

	/**
	 * Keeps currentBridge unchanged, so the player lands back on the same bridge; the launch
	 * velocity is 25*22 = 550.
	 */
	void jump(){
		if(jumping || ascending) return;
		onBridge=false;
		velocityY=GRAVITY*22f;
		g.chicken.spine.setAnimation("roller_jump_single", false);
		jumping=true;
		g.playSound(a.jumpS[MathUtils.random(2)]);
	}
	
	@Override
	public void leave() {
		g.appTransition.start(1);
	}

	@Override
	public void load() {
		g.app=this;
		g.m.setOrientation(true);
		instrAlpha=1;
		instructions=true;		
		loadAssets();
	}

	
	void moveVertically(){
		if(onBridge) return;
		// Gravity is scaled to 60 fps, giving 25 per frame at that rate, and stops being added
		// once the fall passes -700.
		if(velocityY>-700) velocityY-=GRAVITY*(delta*60f);
		playerPos.y+=velocityY*delta;
		// Landing is checked only while falling, so the upward launch is not snapped back to the
		// bridge.
		if(velocityY<0 && playerPos.y<currentBridge.posY+BRIDGE_PLAYER_OFFSET){
			playerPos.y=currentBridge.posY+BRIDGE_PLAYER_OFFSET;
			g.chicken.setRotation(0);
			// An ascend landing pays 3 coins and sways the bridge twice as hard as a jump landing.
			if(ascending){
				currentBridge.sway(20);
				g.addCoins(3);
				g.playSound(a.coinS);
				g.playSound(impactS, 0.7f);
				coinManager.addCoins(3, playerPos.x, playerPos.y);
			}
			else{
				currentBridge.sway(10);
				g.playSound(impactS, 0.3f);		
			}
			
			jumping=false;
			ascending=false;
			onBridge=true;
		}
	}
	
	/**
	 * Five bridges are built at y = 180, 380, 580, 780 and 980. The player starts at (240, 206) on
	 * index 0.
	 */
	void reset(){
		gameOver=false;
		nextBridgeY=180;
		bridgesCreated=0;
		distanceToMoveEverything=0;
		bridges.clear();
		for(int i=0;i<5;i++){
			// The Bridge constructor increments bridgesCreated, so passing it gives consecutive
			// indices 0 to 4.
			bridges.add(new Bridge(bridgesCreated));
		}
		currentBridgeIndex=0;
		currentBridge=getBridge(currentBridgeIndex);
		playerPos.set(240,currentBridge.posY+BRIDGE_PLAYER_OFFSET);
		onBridge=true;
		ascending=false;
		jumping=false;
		coinManager.clear();
	}
	
	@Override
	public void update(float delta) {
		this.delta=delta;
		isTouched=g.m.isTouched;
		justTouched=g.m.justTouched;
		x=g.m.x;
		y=g.m.y;
		
		if(loadingAssets){
			updateAssets();
			return;
		}
		
		// Play freezes during the instructions or game over, but the transition, the exit button
		// and the instruction fade still run.
		if(!instructions && !gameOver){
			playerPos.x+=(movingRight?1:-1)*SPEED*delta;
			
			// The player bounces between x = 30 and x = 450.
			if(playerPos.x>=WIDTH-30){
				movingRight=false;
			}
			else if(playerPos.x<=0+30){
				movingRight=true;
			}			
			
			if(onBridge){
				g.chicken.spine.setAnimation("roller_idle", true);
				// Following posY every frame makes the player ride the bridge's sway.
				playerPos.y=currentBridge.posY+BRIDGE_PLAYER_OFFSET;
			}
			
			coinManager.update(delta);
			moveVertically();
			
			if(distanceToMoveEverything>0){
				// Speed eases out with the remaining distance. Right after an ascend the remaining
				// 200 gives a factor of 1, so about 5.7 px per frame at 60 fps. The 0.05 floor
				// keeps the scroll from stalling near zero. origY moves too, so swaying stays
				// relative to the new base.
				float f=CAM_MOVEMENT*delta*Math.max(0.05f,distanceToMoveEverything/BRIDGE_DST);
				for(Bridge bridge:bridges){
					bridge.posY-=f;
					bridge.origY-=f;
				}
				nextBridgeY-=f;
				
				playerPos.y-=f;
				
				distanceToMoveEverything-=f;
				coinManager.move(0,-f);
				// Clamps the overshoot from the last step.
				if(distanceToMoveEverything<0) distanceToMoveEverything=0;
			}
			
			// Iterates backward because removeIndex shifts later entries. Each bridge below -200
			// is replaced by a new one at nextBridgeY, above the current top.
			for(int i=bridges.size-1;i>=0;i--){
				Bridge bridge=bridges.get(i);
				bridge.update();
				if(bridge.posY<-BRIDGE_DST){
					bridges.removeIndex(i);
					bridges.add(new Bridge(bridgesCreated));
				}
			}
			
			if(justTouched){
				if(jumpCirc.contains(x, y)){
					jump();
				}
				else if(ascendCirc.contains(x, y)){
					ascend();
				}
			}
			// The circle centre sits 23 pixels above the feet.
			playerBounds.setPosition(playerPos.x, BRIDGE_PLAYER_OFFSET-3f+playerPos.y);
			
		}
		transition.update(delta);
		if(justTouched && exitCirc.contains(x, y) && !instructions){
			leave();
		}
		updateInstructions();
		
	}
	
	/**
	 * Fades at 2 per second, taking half a second each way.
	 */
	void updateInstructions(){
		if(instructions && instrAlpha<1){
			instrAlpha+=delta*2f;
			if(instrAlpha>1) instrAlpha=1;
		}
		if(!instructions && instrAlpha>0){
			instrAlpha-=delta*2f;
			if(instrAlpha<0) instrAlpha=0;
		}
		
		// The buttons respond only when the panel is almost fully opaque.
		if(justTouched && instrAlpha>=0.95f){
			if(playCirc.contains(x, y)){
				instructions=false;
			}
			else if(closeCirc.contains(x, y)){
				leave();
			}
		}		
	}
	
	class Bridge{
		int index;
		float posY, origY;
		boolean swaying;
		float swayDeg, swayAmplitude;
		Car car;
		
		Bridge(int index){
			this.index=index;
			origY=posY=nextBridgeY;
			nextBridgeY+=BRIDGE_DST;
			
			boolean spawnCar=false;
			// Bridges 0 and 1 never get a car. Up to index 5 a car appears 60% of the time, then
			// 80%.
			if(index>1){
				if(index<6) spawnCar=MathUtils.randomBoolean(0.6f);
				else spawnCar=MathUtils.randomBoolean(0.8f);
			}
			if(spawnCar) car=new Car(this);
			bridgesCreated++;
		}
		
		void draw(){
			m.drawTexture(bridgeR, 240, posY);
			if(car!=null) car.draw();
		}
		
		public void sway(float amplitude){
			// A new sway is ignored until the current one ends.
			if(swaying) return;
			swayDeg=0;
			swayAmplitude=amplitude;
			swaying=true;
		}
		
		void update(){
			if(car!=null) car.update();
			if(swaying){
				// 12 degrees per 60 fps frame completes the cycle in 30 frames, half a second.
				// Because of the minus sign, the bridge dips during the first 180 degrees and then
				// rises by half as much.
				swayDeg+=12*(60f*delta);
				if(swayDeg>360){
					swaying=false;
					swayDeg=360;
				}
				// second half of the swing uses half the amplitude
				float amp=swayDeg>180?swayAmplitude/2:swayAmplitude;
				posY=origY - amp*MathUtils.sinDeg(swayDeg);
			}
		}
	}
	
	class Car{
		
		static final float EDGE_PADDING=40f;
		static final float SPEED=200f;
		
		Rectangle bounds;
		Bridge bridge;
		int type;
		float speedMult;
		float posX, wheelRot;
		boolean movingRight;
		float vel;
		
		Car(Bridge bridge){
			bounds=new Rectangle(0,0,60,40);
			this.bridge=bridge;
			// Picks a random index from 0 to 3 into carR.
			type=MathUtils.random(carR.length-1);
			speedMult=MathUtils.random(0.45f,1);
			// Starts between x = 40 and x = 440, inside the turnaround limits.
			posX=MathUtils.random(EDGE_PADDING, WIDTH-EDGE_PADDING);
			updateBounds();
		}
		
		void draw(){
			m.drawTexture(carR[type], posX, 22f+(bridge.posY+30f),
					vel<0,false, 0.7f, 0);
			m.drawTexture(carWheelR, posX-25f, bridge.posY+30f, 0.8f, wheelRot);
			m.drawTexture(carWheelR, posX+25f, bridge.posY+30f, 0.8f, wheelRot);
		}
		
		void update(){
			// slow down near the screen edges
			float scl=1;
			// Speed tapers within 90 px of either edge, down to 10%. For example, posX 45 gives
			// 0.5, and posX 435 gives (90 - 45) / 90 = 0.5.
			if(posX<90f) scl=Math.max(0.1f,posX/90f);
			else if(posX>WIDTH-90f) scl=Math.max(0.1f,(90f-(posX-(WIDTH-90f)))/90f);			
			
			// This SPEED is the car's own 200, not the player's 250.
			vel=(movingRight?1:-1)*SPEED*delta*speedMult;
			vel*=scl;
			posX+=vel;
			updateBounds();
			
			// Wheels spin opposite to the sign of the movement.
			wheelRot-=vel*2f;
			
			if(posX>=WIDTH-EDGE_PADDING){
				movingRight=false;
			}
			else if(posX<=0+EDGE_PADDING){
				movingRight=true;
			}
			
			// Any overlap between the player circle and the car rectangle ends the run.
			if(Intersector.overlaps(playerBounds, bounds)){
				gameOver();
			}
		}
		
		void updateBounds(){
			// The rectangle is centred on posX and sits 20 px above the bridge's current posY, so
			// it follows the sway.
			bounds.x=posX-bounds.width/2;
			bounds.y=20f+bridge.posY;
		}
	}
	
}
