/*
 * Moves an orthographic camera toward a target position and zoom and keeps its visible area inside
 * optional world bounds. Callers set targets or exact values, then call update each frame. update
 * eases toward the target when lerp is enabled, clamps the position to the limits, and refreshes
 * the camera matrices.
 */
package com.briladex.handlers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class CamHandler {

		// CONSTANTS
	
		static final float DEFAULT_LERP = 0.085f;
		
		// Variables
		
		private OrthographicCamera cam;
		/**
		 * This is the fraction of the remaining distance covered per update call, not a per-second
		 * rate. With the default 0.085, a target 100 units away is reached 8.5 units after one
		 * call.
		 */
		private float lerpSpd = DEFAULT_LERP;
		private float maxX, maxY;
		private float minX, minY;
		private boolean limitHorizontal, limitVertical;
		/**
		 * Holds the eased position separately from cam.position. Clamping in limits only changes
		 * cam.position, so this value can sit outside the bounds while the camera stays pinned at
		 * the edge.
		 */
		Vector2 lerp = new Vector2();
		/**
		 * Only x is used, and it holds the eased zoom. y stays zero.
		 */
		Vector2 lerpZoom = new Vector2();
		Vector2 lerpTarget = new Vector2();
		Vector2 lerpZoomTarget = new Vector2();
		boolean lerpEnabled;
		private float camOffsetX, camOffsetY;
		
		public CamHandler(OrthographicCamera _cam, boolean _lerpEnabled) {
			cam = _cam;
			lerpEnabled = _lerpEnabled;
		}
		
		// Getters
		public OrthographicCamera getCam() {
			return cam;
		}
		public float getX() {
			return cam.position.x;
		}
		public float getY(){
			return cam.position.y;
		}
		
		// Setters
		public void setHorizontalLimit(float _minX, float _maxX) {
			limitHorizontal = true;
			minX = _minX;
			maxX = _maxX;
		}
		
		public void setLerpSpeed(float spd) {
			lerpSpd = spd;
		}
		
		public void setScreenLimits(float xMin, float xMax, float yBot, float yTop) {
			setVerticalLimit(yBot, yTop);
			setHorizontalLimit(xMin, xMax);
		}
		
		/**
		 * Also resets the zoom target to 1, so any earlier zoom target is dropped.
		 */
		public void setTarget(float x, float y) {
			setTarget(x, y, 1);
		}
		
		public void setTarget(float x, float y, float zoom) {
			lerpTarget.x = x;
			lerpTarget.y = y;
			
			lerpZoomTarget.x = zoom;
		}
		
		/**
		 * Snaps the camera and both the eased and target values to the same state, so the next
		 * update starts with no easing motion.
		 */
		public void setValues(float x, float y, float zoom) {
			cam.position.x = x;
			cam.position.y = y;
			
			lerp.x = lerpTarget.x = x;
			lerp.y = lerpTarget.y = y;
			cam.zoom = lerpZoom.x = lerpZoomTarget.x = zoom;
		}
		
		public void setVerticalLimit(float _minY, float _maxY) {
			limitVertical = true;
			minY = _minY;
			maxY = _maxY;
		}
		
		// Update
		
		public void update() {
			// When easing is off, cam.position and cam.zoom are left as the caller set them, and
			// only the limits below still apply.
			if(lerpEnabled) {
				lerp.lerp(lerpTarget, lerpSpd);
				lerpZoom.lerp(lerpZoomTarget, lerpSpd);
				
				cam.position.x = lerp.x;
				cam.position.y = lerp.y;
				cam.zoom = lerpZoom.x;

			}
			
			limits();
			
			// Must come after limits so the camera matrices reflect the clamped position.
			cam.update();
		}
		
		void limits() {
			
			// Half the visible width in world units. For example, a 480-wide viewport at zoom 1
			// gives 240, so with limits 0 and 1000 the center x is clamped to the range 240 to
			// 760.
			float camExtentsX = (cam.viewportWidth / 2) * cam.zoom;
			float camExtentsY = (cam.viewportHeight / 2) * cam.zoom;
			
			if(limitHorizontal) {
				cam.position.x = MathUtils.clamp(cam.position.x, minX + camExtentsX, maxX - camExtentsX);
			}
			
			if(limitVertical) {
				cam.position.y = MathUtils.clamp(cam.position.y, minY + camExtentsY, maxY - camExtentsY);
			}
		}
}
