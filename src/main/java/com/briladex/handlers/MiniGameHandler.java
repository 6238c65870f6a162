/*
 * Runs the overlay shared by mini games: an exit button, the coin display, an instruction card
 * that fades and grows in, and a Game Over message. update advances the fade of the card and
 * checks taps on the play and close areas. draw renders the UI, then the card, then the transition
 * and game-over text. Starting play and leaving are both reported through the listener.
 */
package com.briladex.handlers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Align;
import com.briladex.chicken2.Game;
import com.briladex.interfaces.MiniGameListener;
import com.briladex.utils.BaseClass;
import com.briladex.utils.Transition;

public class MiniGameHandler extends BaseClass {
	
	// MINI GAME HANDLER

		float delta;
		boolean gameOver;
		float alpha;
		boolean instructions;
		Transition transition;
		/**
		 * The positions are in portrait coordinates. The constructor moves the play and close
		 * circles for landscape.
		 */
		Circle playCirc = new Circle(312, 245, 60);
		Circle closeCirc = new Circle(168, 245, 60);
		Circle exitCirc = new Circle(443, 660, 34);
		MiniGameListener listener;
		
		MiniGameHandler(Game _g,  boolean portrait, MiniGameListener _listener) {
			super(_g);
			
			listener = _listener;
			transition = new Transition(_g);
			
			if(!portrait) {
				playCirc.setPosition(478, 65);
				closeCirc.setPosition(332, 65);
			}
		}
		
		public void update(float dt) {
			delta = dt;
			updateInstructions();
		}
		
		void draw(TextureRegion t) {
			drawDefaultUI();
			drawInstructions(t);
			drawGameOver();
		}
		
		void drawDefaultUI() {
			// The exit button fades out as the instruction card fades in, because the two alphas
			// always add up to 1.
			b.setColor(1, 1, 1, 1 - alpha);
			m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, false, false, 1, 0);
			
			b.setColor(1, 1, 1, 1);
			
			g.drawCoins(-2, 165);
		}
		
		void drawInstructions(TextureRegion t) {
			
			if(alpha != 0) {
				b.setColor(1, 1, 1, alpha);
				// Scales by alpha around the card's own center, so the card grows from a point as
				// it fades in. It is centered on x 245 with its bottom at y 200.
				b.draw(t, 245 - a.w(t)/2, 200, a.w(t)/2, a.h(t)/2, a.w(t), a.h(t), alpha, alpha, 0);
				
				b.setColor(1, 1, 1, 1);
			}
		}
		
		void updateInstructions() {
			// The fade runs at 2 per second, so a full fade takes half a second. At dt of 1/60
			// that is about 30 frames.
			if(instructions && alpha < 1) {
				alpha += (delta * 2);
				if(alpha > 1) {
					alpha = 1;
				}
			}
			
			if(!instructions && alpha > 0) {
				alpha -= delta * 2;
				if(alpha <= 0) {
					alpha = 0;
					
					// This fires once, on the frame when alpha reaches 0. After that the alpha > 0
					// check stops the block from running again.
					listener.onPlay();
				}
			}
			
			// Taps only count once the card is almost fully visible, so taps during the fade are
			// ignored. The play area starts the fade-out, and the close area leaves right away.
			if(justTouched && alpha >= 0.95f) {
				if(playCirc.contains(x, y)) {
					instructions = false;
				}
				else if(closeCirc.contains(x, y)) {
					listener.onLeave();
				}
			}
		}
		
		private void drawGameOver() {
			transition.draw();
			
			if(gameOver) {
				b.begin();
				a.font.setColor(1, 1, 1, 1);
				a.font.getData().setScale(1);
				// Draws text centered across a 480-wide area, with its top 20 units below y 480.
				a.font.draw(b, "Game\nOver", 0, 480 - 20, 480, Align.center, true);
				b.end();
			}
		}
		
		/**
		 * Sets the flag that makes drawGameOver show the text, and starts the transition that
		 * drawGameOver draws.
		 */
		private void gameOver() {
			gameOver = true;
			transition.start(0);
		}
}
