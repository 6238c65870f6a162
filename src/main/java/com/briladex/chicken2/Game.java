package com.briladex.chicken2;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.briladex.handlers.AppHandler;
import com.briladex.handlers.AppLoader;
import com.briladex.interfaces.Communicator;
import com.briladex.interfaces.ConfirmInterface;
import com.briladex.interfaces.TransitionListener;
import com.briladex.misc.Language;
import com.briladex.names.AppStrings;
import com.briladex.rooms.Aquarium;
import com.briladex.rooms.Blocks;
import com.briladex.rooms.Cards;
import com.briladex.rooms.Christmas;
import com.briladex.rooms.Cooking;
import com.briladex.rooms.Drums;
import com.briladex.rooms.Garage;
import com.briladex.rooms.Garden;
import com.briladex.rooms.Guitar;
import com.briladex.rooms.Outdoor;
import com.briladex.rooms.Paint;
import com.briladex.rooms.PetEvolve;
import com.briladex.rooms.PetEvolveWater;
import com.briladex.rooms.Piano;
import com.briladex.rooms.Stickers;
import com.briladex.rooms.Toys;
import com.briladex.rooms.Zoo;
import com.briladex.rooms.bomber.Bomber;
import com.briladex.rooms.restaurant.Restaurant;
import com.briladex.utils.Assets;
import com.briladex.utils.ShopParticles;
import com.briladex.utils.Tools;
import com.briladex.utils.Transition;
import com.briladex.utils.Tweenable;

/**
 * Everything the game holds: the house, the chicken, the menu and its windows, every room and
 * game, the coins, and the switching between screens. Saved through libGDX Preferences.
 */
public class Game {

	static final String PREFS = "chicken2";

	public Main m, main, display;
	public Communicator com;
	public SpriteBatch b;
	public Preferences prefs;
	public Assets a;
	public Settings settings;

	public Chicken chicken;
	public MainRoom mainRoom;
	public Menu menu;
	public Stats stats;
	public MainRoomShop mainRoomShop;
	public Closet closet;
	public ShopParticles shopParticles;
	public Tweenable settingsTween = new Tweenable(), iapTween = new Tweenable();

	/** The screen that runs instead of the house, or null in the house. */
	public AppHandler app, appToLoad;
	public AppLoader appLoader;
	public Transition appTransition;

	public Bomber bomber;
	public Garden garden;
	public Stickers stickers;
	public PetEvolve petEvolve;
	public Aquarium aquarium;
	public Cards cards;
	public PetEvolveWater petEvolveWater;
	public Blocks blocks;
	public Cooking cooking;
	public Garage garage;
	public Piano piano;
	public Drums drums;
	public Guitar guitar;
	public Toys toys;
	public Paint paint;
	public Outdoor outdoor;
	public Zoo zoo;
	public Christmas christmas;
	public Restaurant restaurant;

	public int coins;
	public String name;
	public boolean soundOn = true;
	public float delta, backInputT, iconPulse;
	float time;
	/** Where drawCoins last put the coin counter; flying coins head there. */
	public float coinsX, coinsY;

	Game(Main m) {
		this.m = main = display = m;
		com = m.com;
		b = m.batch;
		prefs = Gdx.app.getPreferences(PREFS);
		a = new Assets(this);
		settings = new Settings(this);
		load();

		chicken = new Chicken(this, true);
		stats = new Stats(this);
		shopParticles = new ShopParticles(this);
		mainRoom = new MainRoom(this);
		menu = new Menu(this);
		mainRoomShop = new MainRoomShop(this);
		closet = new Closet(this);
		appTransition = new Transition(this, appSwitch);
		appLoader = new AppLoader(this);

		bomber = new Bomber(this);
		garden = new Garden(this);
		stickers = new Stickers(this);
		petEvolve = new PetEvolve(this);
		aquarium = new Aquarium(this);
		cards = new Cards(this);
		petEvolveWater = new PetEvolveWater(this);
		blocks = new Blocks(this);
		cooking = new Cooking(this);
		garage = new Garage(this);
		piano = new Piano(this);
		drums = new Drums(this);
		guitar = new Guitar(this);
		toys = new Toys(this);
		paint = new Paint(this);
		outdoor = new Outdoor(this);
		zoo = new Zoo(this);
		christmas = new Christmas(this);
		restaurant = new Restaurant(this);
		elapseSinceSave();
	}

	/** Applies the minutes since the last save: at start, and on coming back from the background. */
	void elapseSinceSave() {
		long lastSave = prefs.getLong("lastSave", 0);
		if (lastSave > 0) {
			int minutes = (int) ((System.currentTimeMillis() - lastSave) / 60000);
			mainRoom.elapseTime(minutes);
			stats.elapse(minutes * 60);
		}
	}

	/**
	 * 0: from the house to appToLoad; 1: from the app back to the house; 2: from the app to
	 * appToLoad. Runs once the screen is black.
	 */
	final TransitionListener appSwitch = new TransitionListener() {
		@Override
		public void transitionDone(int type) {
			if (type != 0 && app != null) {
				a.setMusic(null);
				app.dispose();
				app = null;
			}
			if (type == 1) {
				appLoader.playingGame = false;
				// The games pose and size the chicken for their play: the house wants it plain again.
				Tools.setupLoadingScreen(chicken);
				m.setOrientation(true);
				com.showBanners(true);
				mainRoom.activate();
			} else if (appToLoad != null) {
				// The house's gestures stay behind, and its textures until activate() loads them again;
				// an app that wants its own gestures sets them in load()
				Gdx.input.setInputProcessor(null);
				mainRoom.disposeAll();
				appToLoad.load();
			}
		}
	};

	void update(float delta) {
		this.delta = delta;
		time += delta;
		backInputT -= delta;
		iconPulse = 0.1f + 0.1f * MathUtils.sin(time * 6);
		appTransition.update(delta);
		mainRoom.updateAlways(delta);
		stats.elapse(delta);
		if (app != null) {
			app.update(delta);
			// The mini-games read no back key of their own: it leaves them as their exit button does.
			if (appLoader.playingGame && !app.loadingAssets && Gdx.input.isKeyPressed(Keys.BACK) && backInputT < 0
					&& !appTransition.active()) {
				backInputT = 0.5f;
				app.leave();
			}
		} else if (!appTransition.active()) {
			updateHouse(delta);
		}
	}

	private void updateHouse(float delta) {
		if (Gdx.input.isKeyPressed(Keys.BACK) && backInputT < 0 && !menu.appWindowOpen && !mainRoomShop.active
				&& settingsTween.getValue() == 0 && iapTween.getValue() == 0) {
			backInputT = 0.5f;
			com.confirm(exitConfirm, Language.Exit);
		}
		stats.update(delta);
		mainRoomShop.update(delta);
		settings.update(delta);
		menu.update(delta);
		mainRoom.update(delta);
	}

	final ConfirmInterface exitConfirm = new ConfirmInterface() {
		@Override
		public void yes() {
			save();
			com.exitapp();
		}

		@Override
		public void no() {
		}
	};

	void draw() {
		if (app != null) {
			if (app.loadingAssets) drawLoadingScreen();
			else app.draw();
		} else {
			drawHouse();
		}
		appTransition.draw();
	}

	private void drawHouse() {
		b.begin();
		mainRoom.draw();
		chicken.draw(240, 110, delta);
		mainRoom.drawInFront();
		mainRoom.gift.draw();
		stats.draw();
		drawRoomButtons();
		mainRoomShop.draw();
		menu.draw();
		drawCoins(0, 165);
		settings.draw();
		menu.drawAppWindow();
		b.end();
	}

	/** MainRoom's kitchen, bathroom and bedroom buttons, the room shown lit; they slide away with the menu. */
	private void drawRoomButtons() {
		for (int i = 0; i < a.roomButtonR.length; i++) {
			float shade = i == mainRoom.room ? 1 : 0.6f;
			b.setColor(shade, shade, shade, 1);
			b.draw(a.roomButtonR[i], 20 + i * 120, 40 - stats.tweenY);
		}
		b.setColor(1, 1, 1, 1);
	}

	private void drawLoadingScreen() {
		b.begin();
		b.setColor(0.98f, 0.85f, 0.35f, 1);
		b.draw(a.whiteR, 0, 0, 800, 800);
		b.setColor(0.3f, 0.2f, 0.1f, 1);
		float width = m.portrait ? 480 : 800;
		b.draw(a.whiteR, width / 2 - 150, 60, 300 * app.loadingProgress, 20);
		b.setColor(1, 1, 1, 1);
		chicken.draw(width / 2, 120, delta);
		b.end();
	}

	/** Slides the settings (0) or purchases (1) window in or out. */
	public void toggleMenuWindow(Tweenable window, int index) {
		Tween.to(window, 0, 0.5f).target(window.getValue() > 0 ? 0 : 1).ease(TweenEquations.easeOutCubic).start(m.tweenManager);
	}

	public void addCoins(int amount) {
		coins += amount;
	}

	/** The coin counter, placed at (x, y) from its usual spot at the left of the screen. */
	public void drawCoins(float x, float y) {
		coinsX = 40 + x;
		coinsY = 500 + y;
		m.drawTexture(a.shopCoinR, coinsX, coinsY, 0.8f, 0);
		a.font.setColor(1, 1, 1, 1);
		a.font.getData().setScale(0.5f);
		a.font.draw(b, Integer.toString(coins), coinsX + 25, coinsY + 12);
	}

	public void playSound(Sound sound) {
		playSound(sound, 1);
	}

	public void playSound(Sound sound, float volume) {
		if (soundOn) sound.play(volume);
	}

	public void unlockAchievement(String id) {
		m.pvp.unlockAchievement(id);
	}

	void load() {
		coins = prefs.getInteger("coins", 100);
		name = prefs.getString("name", AppStrings.PetName);
		soundOn = prefs.getBoolean("soundOn", true);
	}

	public void save() {
		prefs.putInteger("coins", coins);
		prefs.putString("name", name);
		prefs.putBoolean("soundOn", soundOn);
		prefs.putLong("lastSave", System.currentTimeMillis());
		chicken.saveData();
		mainRoom.saveData();
		stats.saveData();
		settings.saveData();
		mainRoomShop.saveData();
		closet.saveData();
		bomber.saveData();
		garage.saveData();
		stickers.saveData();
		restaurant.saveData();
		prefs.flush();
	}

	/** Saves, and sets the reminders: the needs, and the gift unless one waits already. */
	void pause() {
		restaurant.shop.onPause();
		save();
		stats.setReminder();
		if (!mainRoom.gift.active) {
			com.setNotification(AppStrings.gift_title, AppStrings.gift_description, (int) ((MainRoom.GIFT_CD - mainRoom.giftT) / 60), 5);
		}
	}

	void resume() {
		elapseSinceSave();
		com.cancelNotification();
	}
}
