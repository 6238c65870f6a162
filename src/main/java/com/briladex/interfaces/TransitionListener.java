package com.briladex.interfaces;

public interface TransitionListener {
	/** The screen is fully black; type is the value given to Transition.start. */
	void transitionDone(int type);
}
