package com.briladex.interfaces;

public interface SpineListener {
	/** A Spine event keyed in the playing animation, by name. */
	void onEvent(String name);
}
