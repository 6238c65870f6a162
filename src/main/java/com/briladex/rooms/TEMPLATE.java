/*
 * Minimal portrait room: load queues one items.atlas from folder and update polls it until the
 * "background" region can be taken, after which draw shows that background with an exit button.
 * Tapping the button or pressing back leaves through the app transition.
 */
package com.briladex.rooms;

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
import com.briladex.chicken2.Game;
import com.briladex.handlers.AppHandler;
import com.briladex.utils.Tools;

public class TEMPLATE extends AppHandler {
	/**TEMPLATE room*/
	
	protected static final String folder = "replace";
	AssetManager manager = new AssetManager();
	TextureAtlas atlas;
	TextureRegion backgroundR;
	float delta;
	boolean isTouched, justTouched;
	float x, y;
	Circle exitCirc = new Circle(432, 660, 40);
	ShapeRenderer debug = new ShapeRenderer();
	
	static final boolean PORTRAIT = true;
	static final int WIDTH = 480;
	static final int HEIGHT = 800;

	public TEMPLATE(Game g) {
		super(g);
		landscape = false;
	}

	@Override
	public void dispose() {
		manager.clear();
	}

	@Override
	public void draw() {
		b.begin();
		b.disableBlending();
		
		// Draw background
		b.draw(backgroundR, 0, 0);
		b.enableBlending();
		
		
		// Centers the image on exitCirc, so the drawn button and its tap circle share one center.
		b.draw(a.button_exitR, exitCirc.x - a.w(a.button_exitR) / 2f, exitCirc.y - a.h(a.button_exitR) / 2f);
		
		b.end();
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

	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = m.isTouched;
		justTouched = m.justTouched;
		this.x = m.x;
		this.y = m.y;

		if (loadingAssets) {
			updateAssets();
		} else {
			// backInputT holds off another back press for half a second.
			if (Gdx.input.isKeyPressed(Keys.BACK) && g.backInputT < 0) {
				g.backInputT = 0.5f;
				leave();
			}
			
			if (justTouched) {
				if (exitCirc.contains(x, y)) {
					leave();
				}
			}
		}
	}
	
	/**
	 * Sets up a translucent red filled pass in WIDTH x HEIGHT coordinates; shapes go between begin
	 * and end.
	 */
	private void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
		debug.updateMatrices();
		
		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.6f);
		debug.begin(ShapeType.Filled);
		
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	private void loadAssets() {
		loadingAssets = true;
		Tools.setupLoadingScreen(g.chicken);
		
		manager.load(folder + "/" + "items.atlas", TextureAtlas.class);
	}

	private void updateAssets() {
		loadingProgress = manager.getProgress();

		// manager.update returns true once the atlas is loaded; until then loadingAssets keeps
		// update polling here.
		if (manager.update()) {
			// Finish
			backgroundR = manager.get(folder + "/" + "items.atlas", TextureAtlas.class).findRegion("background");
			
			loadingAssets = false;
		}
	}
}
