/*
 * Both callbacks take no arguments, so implementers learn only that each happened.
 */
package com.briladex.interfaces;

public interface MiniGameListener {
	void onPlay();
	void onLeave();
}
