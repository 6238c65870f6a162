/*
 * Runs one appliance's cooking countdown for a customer. startTimer binds the customer, queues the
 * appliance animation and starts a looping sound. update advances the timer to TOTAL_TIME, then
 * stops the loop, plays the ready sound and sets completed, after which the icon scale pulses.
 * draw renders a green pie that grows clockwise from the top, and releaseCustomer frees the
 * appliance slot.
 */
package com.briladex.rooms.restaurant;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.briladex.utils.Assets;

import java.util.Random;

public class Timer {

	/**
	 * Cooking time in seconds; update clamps timer to exactly this value, so the equality checks
	 * in update and drawTimer hold.
	 */
	protected static final float TOTAL_TIME = 4.1f;
	public boolean active;
	public boolean completed;
	public int dish;

	private float shakeCD;
	private float targetShake;
	/**
	 * Scale units per second, so a swing from 0.9 to 1.1 takes one second.
	 */
	private float SCALE_SPEED = 0.2f;
	Random gen = new Random();

	private float delta;

	public int progress;

	public int appliance;
	Restaurant rest;
	Assets assets;
	SpriteBatch batch;
	ShapeRenderer shapeRenderer;
	long soundLoop;

	Customer customer;
	private float timer;
	private boolean scaleUp;
	private float scale;

	/**
	 * appliance 0–3 selects the screen position, animation, sound and slot handling.
	 */
	public Timer(Restaurant r, int appliance) {
		this.appliance = appliance;
		this.rest = r;
		this.assets = r.a;
		this.batch = r.b;
		this.shapeRenderer = r.shapeRenderer;
	}

	public void draw() {

		if (active) {
			if (appliance == 0) {
				drawTimer(636, 382);
			} else if (appliance == 1) {
				drawTimer(524, 373);
			} else if (appliance == 2) {
				drawTimer(546, 55);
			} else if (appliance == 3) {
				drawTimer(751, 196);
			}
		}
	}

	/**
	 * Must be called between batch.begin and batch.end: the batch is ended so the ShapeRenderer
	 * can draw, then begun again. The arc starts at 90° and sweeps clockwise; with timer at 2.05,
	 * the sweep is -180°, a half disc.
	 */
	public void drawTimer(float x, float y) {

		batch.setColor(1, 1, 1, .6f);
		batch.draw(rest.timerOutlineR, x - assets.w(rest.timerOutlineR) / 2, y
				- assets.h(rest.timerOutlineR) / 2, assets.w(rest.timerOutlineR) / 2,
				assets.h(rest.timerOutlineR) / 2, assets.w(rest.timerOutlineR),
				assets.h(rest.timerOutlineR), scale, scale, 0);
		batch.setColor(1, 1, 1, 1);
		batch.end();

		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);

		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(5f / 255f, 255f / 255f, 83f / 255f, 1);
		if (timer == TOTAL_TIME)
			shapeRenderer.circle(x, y, 20 * scale, 40);
		else
			shapeRenderer.arc(x, y, 20 * scale,
					90,
					-360 * (timer / TOTAL_TIME), 40);
		shapeRenderer.end();

		Gdx.graphics.getGL20().glDisable(GL20.GL_BLEND);

		batch.begin();
	}

	/**
	 * The cutting board (appliance 3) uses slot 3 and cuttingUsed; the other appliances use the
	 * customer's own applianceSlot and usingAppliance.
	 */
	public Customer releaseCustomer() {

		active = false;
		completed = false;
		if (appliance != 3) {
			rest.player.applianceUsed[customer.applianceSlot] = false;
			customer.usingAppliance = false;
		} else {
			rest.player.applianceUsed[3] = false;
			customer.cuttingUsed = false;
		}

		return customer;
	}

	/**
	 * Resets timer and scale so the countdown restarts. Each animated appliance queues Action and
	 * then Idle; the blender has no animation here and is shaken instead.
	 */
	public void startTimer(Customer customer) {
		this.customer = customer;
		active = true;
		timer = 0;
		scale = 1;
		expAlpha = 0;

		switch (appliance) {
		case 0:
			rest.potState.addAnimation(0, "Action", false, 0);
			rest.potState.addAnimation(0, "Idle", false, 0);
			if (rest.g.soundOn)
				soundLoop = rest.boilS.loop(.6f);
			break;
		case 1:
			rest.fryingState.addAnimation(0, "Action", false, 0);
			rest.fryingState.addAnimation(0, "Idle", false, 0);
			if (rest.g.soundOn)
				soundLoop = rest.fryS.loop();
			break;
		case 2:
			if (rest.g.soundOn)
				soundLoop = rest.blenderS.loop();
			break;

		case 3:
			rest.cuttingState.addAnimation(0, "Action", false, 0);
			rest.cuttingState.addAnimation(0, "Idle", false, 0);
			// Records which step the cutting board has prepared for this customer.
			customer.dishPrepared = customer.step;
			if (rest.g.soundOn)
				soundLoop = rest.cut_foodS.loop();
			break;

		}
	}

	private float expAlpha;
	private float expY;

	public void update(float delta) {
		this.delta = delta;

		if (expAlpha > 0) {
			expAlpha -= delta * 2;
			expY += 60 * delta;
		}

		// While counting, runs the blender shake. On crossing TOTAL_TIME, it clamps the timer and
		// stops that appliance's loop.
		if (timer < TOTAL_TIME) {
			updateApplianceSpecials();
			timer += delta;

			if (timer >= TOTAL_TIME) {
				timer = TOTAL_TIME;
				completed = true;
				switch (appliance) {
				case 0:
					rest.boilS.stop(soundLoop);
					break;
				case 1:
					rest.fryS.stop(soundLoop);
					break;
				case 2:
					rest.blenderS.stop(soundLoop);
					break;
				case 3:
					rest.cut_foodS.stop(soundLoop);
					break;
				}
				rest.g.playSound(rest.food_readyS, .8f);
			}
		} else if (timer == TOTAL_TIME) {
			// Once done, the blender is stilled and the icon bounces between 0.9 and 1.1.
			rest.blenderShake = 0;
			if (scaleUp) {
				scale += SCALE_SPEED * delta;
				if (scale > 1.1f) {
					scale = 1.1f;
					scaleUp = false;
				}
			} else {
				scale -= SCALE_SPEED * delta;
				if (scale < 0.9f) {
					scale = 0.9f;
					scaleUp = true;
				}
			}
		}
	}

	void updateApplianceSpecials() {
		switch (appliance) {

		case 2:

			shakeCD -= delta;
			if (shakeCD < 0) {
				// Every 0.01–0.06 s, picks a new shake target in [-4, 4).
				shakeCD = 0.01f + 0.05f * gen.nextFloat();
				targetShake = 4 * (2 * (gen.nextFloat() - 0.5f));
			}

			// Moves the shake towards its target at 160 units per second, clamped so it never
			// overshoots.
			if (rest.blenderShake < targetShake) {
				rest.blenderShake += delta * 160;
				if (rest.blenderShake > targetShake)
					rest.blenderShake = targetShake;
			} else {
				rest.blenderShake -= delta * 160;
				if (rest.blenderShake < targetShake)
					rest.blenderShake = targetShake;
			}
			break;
		default:
			break;
		}
	}
}
