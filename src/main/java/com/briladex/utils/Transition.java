package com.briladex.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.briladex.chicken2.Game;
import com.briladex.interfaces.TransitionListener;

/**
 * Fades the screen to black, tells its listener once it is black, holds the black for the
 * blackout duration, then fades back in.
 */
public class Transition extends BaseClass {

	static final int IDLE = 0, FADE_OUT = 1, BLACK = 2, FADE_IN = 3;

	int state = IDLE, type;
	float alpha, blackT;
	float speed = 2, blackoutDuration = 0.1f;
	TransitionListener listener;
	final Matrix4 screen = new Matrix4().setToOrtho2D(0, 0, 1, 1), old = new Matrix4();

	public Transition(Game g) {
		super(g);
	}

	public Transition(Game g, TransitionListener listener) {
		super(g);
		this.listener = listener;
	}

	/** Alpha changes by speed per second. */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setBlackoutDuration(float seconds) {
		blackoutDuration = seconds;
	}

	public void setListener(TransitionListener listener) {
		this.listener = listener;
	}

	public void start() {
		start(0);
	}

	/** Ignored while a transition runs. */
	public void start(int type) {
		if (active()) return;
		this.type = type;
		state = FADE_OUT;
	}

	public boolean active() {
		return state != IDLE;
	}

	public void reset() {
		state = IDLE;
		alpha = 0;
	}

	public void update(float delta) {
		switch (state) {
		case FADE_OUT:
			alpha += delta * speed;
			if (alpha >= 1) {
				alpha = 1;
				state = BLACK;
				blackT = 0;
				if (listener != null) listener.transitionDone(type);
			}
			break;
		case BLACK:
			blackT += delta;
			if (blackT >= blackoutDuration) state = FADE_IN;
			break;
		case FADE_IN:
			alpha -= delta * speed;
			if (alpha <= 0) reset();
			break;
		}
	}

	/** Draws the black over the whole screen, whatever camera the batch has; call it outside begin/end. */
	public void draw() {
		if (alpha <= 0) return;
		old.set(b.getProjectionMatrix());
		b.setProjectionMatrix(screen);
		b.begin();
		b.setColor(0, 0, 0, alpha);
		b.draw(a.whiteR, 0, 0, 1, 1);
		b.setColor(Color.WHITE);
		b.end();
		b.setProjectionMatrix(old);
	}
}
