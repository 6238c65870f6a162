/*
 * Draws the main-room radial menu and the scrollable window of game or room icons, and turns
 * touches on them into actions. menuTween runs from 0 to 1 as the menu opens, and appWindowTween
 * does the same for the icon window; draw and drawAppWindow read these values to place, scale and
 * fade everything. Each frame, update copies the touch state from m, applies any fling scrolling
 * and then handles taps. While the icon window is open, input goes to a GestureDetector instead of
 * handleInput. openAppWindow chooses the icon set and order before opening, and the drawing and
 * tap code then read that shared state.
 */
package com.briladex.chicken2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.briladex.utils.BaseClass;
import com.briladex.utils.Colors;
import com.briladex.utils.Tools;
import com.briladex.utils.Tweenable;

public class Menu extends BaseClass {
	
	public Menu(Game game) {
		super(game);
	}
	
	ShapeRenderer renderer = new ShapeRenderer(); 
	/**
	 * openAppWindow replaces both of these, together with appIconsR and bottomTextureR, each time
	 * the window opens.
	 */
	int[] newAppIds = GAMES_NEW, appOrder = gameOrder;
	static final int[] GAMES_NEW = {48, 49}, ROOMS_NEW = {18};
	/**
	 * Display order of game ids. The tap handler compares appOrder to this array by identity to
	 * choose between loadGame and loadRoom.
	 */
	static public final int[] gameOrder = {
		49,48,47,46,45,44,43,42,41,40,39,38,37,36,35,34,33,32,31,30,
		29,28,27,26,25,24,23,22,21,20,19,18,17,16,15,14,13,10,11,12,1,4,5,6,7,8,9,0,2,3
	};
	static public final int[] roomOrder = {
		18,17,16,15,3,5,2,1,4,6,0,7,14,9,13,11,12,10,8
	};
	
	public float delta;
	public boolean openingMenu;
	public boolean appWindowOpen;
	/**
	 * Vertical scroll offset of the icon grid in world units, kept in range by updateSwipe.
	 */
	private float menuPos;
	/**
	 * Per-frame scroll speed that updateSwipe applies and decays.
	 */
	private float flingVel;
	TextureRegion[] appIconsR;
	TextureRegion bottomTextureR;
	
	static float BTN_OFFSET = 21;
	Circle menuBounds = new Circle(416, 84, 50);
	Circle closeAppWindowBounds = new Circle(240, 611, 40);
	/**
	 * Button centres step up by 80 units from y=180 and alternate 21 units either side of x=418.
	 */
	Circle[] menuBtnBounds = { 
		new Circle(418+BTN_OFFSET, 180, 40), new Circle(418-BTN_OFFSET,260,40),
		new Circle(418+BTN_OFFSET, 340, 40), new Circle(418-BTN_OFFSET,420,40),
		new Circle(418+BTN_OFFSET, 500, 40), new Circle(418-BTN_OFFSET,580,40)
	};
	Rectangle appWindowBounds = new Rectangle(0, 211, 480, 369);
	private boolean appWindowTweening;
	Vector2 start = new Vector2(), end = new Vector2();
	private float x, y;
	private boolean justTouched;
	private boolean tweenActive;
	
	Tweenable menuTween = new Tweenable();
	Tweenable appWindowTween = new Tweenable();
	
	public void draw() {
		//Menu buttons
		int extraButtons = 1;// show shop?
		// The loop starts at length-extraButtons, so 1 draws all six buttons and 2 leaves out the
		// last one, in-app purchases.
		if (!Main.showShop) extraButtons = 2;
		for (int i=menuBtnBounds.length-extraButtons; i>=0; i--) {
			float bigT = menuTween.getValue();
			// Each button animates during its own slice of the tween's 0..1 range. For example,
			// with six buttons, button 2 moves while the value is in [0.333, 0.5], so a value of
			// 0.4 gives t = (0.4-0.333)/0.1667 ≈ 0.4.
			float length = 1/(float)menuBtnBounds.length;
			float startT = i*length;
			float endT  = startT+length;
			float t = 0;
			if (bigT >= startT && bigT <= endT)
				t = (bigT-startT)/length;
			else if (bigT > endT) t = 1;
			
			// Each button slides out from the centre of the previous button, and the first slides
			// out from the menu centre (418, 84), so the buttons unfold as a chain.
			float posX = i==0 ? 418 : menuBtnBounds[i-1].x;
			float posY = i==0 ? 84 : menuBtnBounds[i-1].y;
			float btnX = posX + (menuBtnBounds[i].x-posX)*t;
			float btnY = posY + (menuBtnBounds[i].y-posY)*t;
			drawConnectingLines(posX, posY, btnX, btnY, t);
			m.drawTexture(a.menuButtonR[i], btnX, btnY-g.stats.tweenY, t, t*360);
		}
		//Menu closed
		m.drawTexture(a.menuOpenR, 418, 84-g.stats.tweenY, 1-MathUtils.sinDeg(menuTween.getValue()*180)*0.2f,
			menuTween.getValue()*360);
		//Menu opened
		if (menuTween.getValue() > 0){
			// The close icon fades in with the tween value and is drawn over the open icon.
			b.setColor(1, 1, 1, menuTween.getValue());
			m.drawTexture(a.menuCloseR, 418, 84-g.stats.tweenY, 1-MathUtils.sinDeg(menuTween.getValue()*180)*0.2f,
				menuTween.getValue()*360-90);
			b.setColor(Color.WHITE);
		}
	}
	
	public void drawAppWindow() {
		if (appWindowTween.getValue() <= 0) return;
		//Mask
		
		m.drawOverlay(Colors.OVERLAY_GREEN, appWindowTween.getValue()*0.8f);
		//Window BG
		b.setColor(241/255.0f, 170/255.0f, 3/255.0f, 1);
		// The white region is tinted orange and scaled by the tween about the origin (245, 185).
		b.draw(a.whiteR, -5, 210, 245, 185, 490, 370, appWindowTween.getValue(), appWindowTween.getValue(), 0); 
		b.setColor(Color.WHITE);
		
		//App Icons
		b.flush();
		// The batch is flushed just before this, so earlier sprites are not clipped. glScissor
		// takes screen pixels, so the world bounds are scaled by Tools.Sx and Tools.Sy.
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor((int)(appWindowBounds.x*Tools.Sx), (int)(appWindowBounds.y*Tools.Sy),
			(int)(appWindowBounds.width*Tools.Sx), (int)(appWindowBounds.height*Tools.Sy));
		// Rounds the count up to a multiple of 4 so the last row is filled with empty slots: 19
		// rooms gives 20 cells, and 50 games gives 52.
		int length = appOrder.length%4==0 ? appOrder.length : appOrder.length+(4-appOrder.length%4);
		for (int i=0; i<length; i++) {
			float x = (i%4)*120+60;
			// Four columns 120 units wide are centred at x = 60 to 420, and rows run down from
			// y=520 in steps of 95, shifted up by menuPos.
			float y = (520-MathUtils.floor(i/4)*95)+menuPos;
			// Icons stay hidden for the first half of the window tween and then fade in; a tween
			// value of 0.75 gives alpha 0.5.
			float alpha = appWindowTween.getValue() > 0.5f ? (appWindowTween.getValue()-0.5f)*2 : 0;
			m.drawTexture(i < appOrder.length ? appIconsR[appOrder[i]] : a.emptySlotR, x, y, alpha, 0);
			
			//Draw multiplayer 'M'
			if (i < appOrder.length) {
				// Room ids 0 and 15 get a multiplayer badge, but only in the rooms window, which
				// is detected by array identity.
				if (appIconsR == a.roomR && (appOrder[i] == 0 || appOrder[i] == 15))
					m.drawTexture(a.multiplayerIconR, x+35, y-25, alpha, 0);
				if (Tools.arrayContainsValue(newAppIds, appOrder[i]))
					m.drawTexture(a.newR, x+35, y-25, alpha, 0);
			}
		}
		// Flushes so the icons are drawn while clipping is still on.
		b.flush();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		
		//Draw window frame
		m.drawTexture(a.roomWindowTopR, 240, 848-appWindowTween.getValue()*240);
		//Draw bottom of app window
		b.draw(bottomTextureR, 0, -106+appWindowTween.getValue()*240);

	}
	
	/**
	 * Tweens the menu closed over 0.5s from whatever state it is in, without the sound toggleMenu
	 * plays.
	 */
	public void forceCloseMenu(){
		tweenActive = false;
		openingMenu = false;
		Tween.to(menuTween, 0, 0.5f).target(0).ease(TweenEquations.easeOutCubic).start(m.tweenManager);
	}
	
	public void setAppWindowInput() {
		Gdx.input.setInputProcessor(detector);
	}
	
	public void toggleMenu() {
		openingMenu = !openingMenu;
		// Toggling mid-animation starts a new tween from the current value toward the other end.
		Tween.to(menuTween, 0, 1).target(openingMenu ? 1 : 0).ease(TweenEquations.easeOutCubic).start(m.tweenManager);
		g.playSound(a.menuButtonS);
	}
	
	public boolean open(){
		return menuTween.getValue() > 0;
	}
	
	public void update(float delta) {
		this.delta = g.delta;
		justTouched = m.justTouched;
		x = m.x;
		y = m.y;
		updateSwipe();
		handleInput();
	}
	
	void handleInput() {
		if (inputDisabled()) return;
		// Setting backInputT to 0.5 stops the back key from acting again until g.backInputT drops
		// below zero.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && g.backInputT < 0) {
			g.backInputT = 0.5f;
			if (appWindowOpen) openAppWindow(false);
		}
		if (!justTouched) return;
		
		// While the window is open, only the close button is handled here; taps on the grid go
		// through the gesture detector.
		if (appWindowOpen) {
			if (closeAppWindowBounds.contains(x, y)) {
				openAppWindow(false);
				g.playSound(a.menuButtonS);
			}
			return;
		}
		
		if (menuBounds.contains(x, y)) toggleMenu();
		
		// Menu buttons respond only once the menu is more than 80% open.
		if (menuTween.getValue() <= 0.8f || appWindowOpen) return;
		for (int i=0; i<menuBtnBounds.length; i++) {
			if (!menuBtnBounds[i].contains(x, y)) continue;
			switch (i) {
			case 0: // Shop
				openShop(); break;
			case 1: // Closet
				g.playSound(a.menuButtonS);
				g.appToLoad = g.closet;
				g.appTransition.start(0);
				break;
			case 2: // Games
				g.playSound(a.menuButtonS);
				openAppWindow(true); break;
			case 3: // Rooms
				g.playSound(a.menuButtonS);
				openAppWindow(false); break;
			case 4: // Settings
				toggleMenu();
				g.toggleMenuWindow(g.settingsTween, 0);
				break;
			case 5: // In-app purchases
				// Matches draw, where this button is hidden unless the shop is shown.
				if (Main.showShop) {
					toggleMenu();
					g.toggleMenuWindow(g.iapTween, 1);
				}
			}
		}
	}
	
	boolean inputDisabled() {
		if (g.appTransition.active()) return true;
		if ((tweenActive && menuTween.getValue() < 0.8f) || g.mainRoomShop.active || 
			g.mainRoomShop.tweenActive || g.mainRoom.changingRoom ||
			g.mainRoom.kitchen.fridgeActive() || g.mainRoom.bathroom.washerActive())
			return true;
		return false;
	}
	
	boolean isAppWindowActive() {
		// Uses the x and y copied in update, not the gesture's own coordinates, and requires the
		// window to be fully open.
		return appWindowBounds.contains(x, y) && !(appWindowTween.getValue() < 1.0f);
	}
	
	GestureDetector.GestureAdapter appWindowGestures = new GestureDetector.GestureAdapter() {
		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY) {
			if (isAppWindowActive()) menuPos -= deltaY/Tools.Sy;
			return false;
		}
		@Override
		public boolean tap(float x, float y, int count, int button) {
			if (isAppWindowActive()) {
				// For example, with x=250, y=500 and menuPos=19: gridX = 2, gridY = floor(87/95) =
				// 0, so i = 2. The grid position i is passed to the loader, not appOrder[i].
				int gridX = (int) MathUtils.clamp(Menu.this.x/120, 0, 3);
				int gridY = MathUtils.floor((800-Menu.this.y-232+menuPos )/95);
				final int i = gridX+gridY*4;
				if (i >= 0 && i < appOrder.length) {
					g.playSound(a.menuButton1S);
					if (appOrder == gameOrder) g.appLoader.loadGame(i);
					else g.appLoader.loadRoom(i);	
				}
			}
			return false;
		}
		@Override
		public boolean fling(float velocityX, float velocityY, int button) {
			// Converts fling speed from screen pixels into a per-frame scroll step.
			if (isAppWindowActive()) flingVel = (velocityY/35)/Tools.Sy;
			return false;
		}
		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {
			// Touching the window stops any scroll in progress.
			if (isAppWindowActive()) flingVel = 0;
			return false;
		}
	};
	GestureDetector detector = new GestureDetector(appWindowGestures);
	
	void updateSwipe() {
		// Speeds of 3.5 or less do not move the list, but the speed still decays by 7% each frame.
		if (flingVel > 3.5f || flingVel < -3.5f) menuPos -= flingVel;
		flingVel *= 0.93f;
		// The maximum scroll covers the rows beyond the four visible rows (16 icons), plus 30. For
		// 50 games, ceil(34/4) = 9, giving 9*95+30 = 885.
		if (menuPos > MathUtils.ceil((float)(appOrder.length-16)/4)*95+30) {
			menuPos = MathUtils.ceil((float)(appOrder.length-16)/4)*95+30;
			flingVel = 0;
		}
		if (menuPos < 0) {
			menuPos = 0;
			flingVel = 0;
		}
		// A list of 16 icons or fewer cannot scroll and is fixed at offset 19.
		if (appOrder.length <= 16) menuPos = 19;
	}
	
	private void drawConnectingLines(float x1, float y1, float x2, float y2, float scl) {
		start.set(x1, y1 - g.stats.tweenY);
		end.set(x2, y2 - g.stats.tweenY);
		// ShapeRenderer cannot draw while the sprite batch is active, so the batch is ended here
		// and restarted afterwards. Callers must therefore be inside b.begin/end.
		b.end();
		renderer.getProjectionMatrix().setToOrtho2D(0,0,480,800);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(Color.BLACK);
        renderer.rectLine(start, end, 4*scl);	
		renderer.end();
		b.begin();
	}
	
	private void openAppWindow(final boolean games) {
		// Ignores calls while a window tween is running, and input stays off until that tween
		// completes.
		if (appWindowTweening) return;
		appWindowTweening = true;
		Gdx.input.setInputProcessor(null);
		 
		// The icon set is swapped only when opening, so a closing window keeps its contents while
		// it fades out.
		if (!appWindowOpen) {
			if (games) { 
				appIconsR = a.gameIconR;
				appOrder = gameOrder;
				newAppIds = GAMES_NEW;
				bottomTextureR = a.gameWindowBottomR;
			} else {
				appIconsR = a.roomR;
				appOrder = roomOrder;
				newAppIds = ROOMS_NEW;
				bottomTextureR = a.roomWindowBottomR;
			}
		}
		Tween.to(appWindowTween, 0, 0.5f).target(appWindowOpen?0:1).ease(TweenEquations.easeOutCubic).setCallback(new TweenCallback() {
			@Override public void onEvent(int type, BaseTween<?> source) {
				// appWindowOpen flips only on completion, and input is then handed to the detector
				// or back to the main room.
				if (type == COMPLETE) {
					appWindowTweening = false;
					appWindowOpen = !appWindowOpen;
					if (appWindowOpen)	setAppWindowInput();
					else g.mainRoom.setInputProcessor();
				}
			}
		}).start(m.tweenManager);
	}

	private void openShop() {
		toggleMenu();
		g.mainRoomShop.toggle();
		g.stats.toggle();	
		Gdx.input.setInputProcessor(null);
	}
}
