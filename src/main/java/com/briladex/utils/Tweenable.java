/*
 * Holds one float for the Universal Tween Engine to animate, through an accessor that ignores the
 * tween type.
 */
package com.briladex.utils;

import aurelienribon.tweenengine.TweenAccessor;

/** One float that Tween.to(tweenable, 0, duration) animates. */
public class Tweenable {

	private float value;

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	/** Registered for Tweenable by Main.create. */
	public static class Accessor implements TweenAccessor<Tweenable> {
		@Override
		public int getValues(Tweenable target, int tweenType, float[] returnValues) {
			returnValues[0] = target.value;
			// The tween engine moves one value per target.
			return 1;
		}

		@Override
		public void setValues(Tweenable target, int tweenType, float[] newValues) {
			target.value = newValues[0];
		}
	}
}
