package com.briladex.chicken2;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briladex.interfaces.Communicator;
import com.briladex.interfaces.PvPCommunicator;
import com.briladex.utils.Tools;
import com.briladex.utils.Tweenable;

/**
 * The libGDX application: builds the Game, turns touches into virtual coordinates (480 x 800
 * portrait in x/y, 800 x 480 landscape in xLand/yLand) and runs and draws the game each frame.
 */
public class Main implements ApplicationListener {

	/** In-app purchases can't be made (AndroidLauncher.purchaseItem is empty), so their button stays hidden. */
	public static boolean showShop = false;

	public Game g;
	public Communicator com;
	public PvPCommunicator pvp;
	public SpriteBatch batch;
	public TweenManager tweenManager = new TweenManager();
	public OrthographicCamera cam = new OrthographicCamera();
	public boolean portrait = true;
	/** No introduction is built, so it never runs. */
	public boolean introduction;

	public float x, y, xLand, yLand;
	public boolean isTouched, justTouched;

	public Main(Communicator com) {
		this.com = com;
	}

	public void setPvPCom(PvPCommunicator pvp) {
		this.pvp = pvp;
	}

	@Override
	public void create() {
		Tween.registerAccessor(Tweenable.class, new Tweenable.Accessor());
		cam.setToOrtho(false, 480, 800);
		batch = new SpriteBatch();
		g = new Game(this);
		com.postConstruct(false);
	}

	@Override
	public void render() {
		float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.1f);
		readInput();
		tweenManager.update(delta);
		g.update(delta);

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(cam.combined);
		batch.setColor(Color.WHITE);
		g.draw();
	}

	void readInput() {
		float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
		Tools.Sx = w / cam.viewportWidth;
		Tools.Sy = h / cam.viewportHeight;
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		x = Gdx.input.getX() * 480 / w;
		y = 800 - Gdx.input.getY() * 800 / h;
		xLand = Gdx.input.getX() * 800 / w;
		yLand = 480 - Gdx.input.getY() * 480 / h;
	}

	/** Switches the camera between 480 x 800 and 800 x 480 and asks the host to turn the screen. */
	public void setOrientation(boolean portrait) {
		this.portrait = portrait;
		cam.setToOrtho(false, portrait ? 480 : 800, portrait ? 800 : 480);
		batch.setProjectionMatrix(cam.combined);
		com.setOrientation(portrait);
	}

	/** Called by PvP when an invitation can no longer be accepted. */
	public void revokeInvitation() {
		g.bomber.invitationQueued = false;
	}

	/** Draws the region centred on (x, y). */
	public void drawTexture(TextureRegion r, float x, float y) {
		drawTexture(r, x, y, false, false, 1, 0);
	}

	public void drawTexture(TextureRegion r, float x, float y, float scale, float rotation) {
		drawTexture(r, x, y, false, false, scale, rotation);
	}

	public void drawTexture(TextureRegion r, float x, float y, boolean flipX, boolean flipY, float scale, float rotation) {
		float w = r.getRegionWidth(), h = r.getRegionHeight();
		batch.draw(r, x - w / 2, y - h / 2, w / 2, h / 2, w, h, flipX ? -scale : scale, flipY ? -scale : scale, rotation);
	}

	/** Covers the screen with the colour at the given opacity. */
	public void drawOverlay(Color c, float alpha) {
		Color old = batch.getColor().cpy();
		batch.setColor(c.r, c.g, c.b, alpha);
		batch.draw(g.a.whiteR, 0, 0, 800, 800);
		batch.setColor(old);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		g.pause();
	}

	@Override
	public void resume() {
		g.resume();
	}

	@Override
	public void dispose() {
		g.save();
	}
}
