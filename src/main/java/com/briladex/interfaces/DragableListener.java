package com.briladex.interfaces;

public interface DragableListener {
	/** The finger let go of the object at (x, y). */
	void releasedObject(float x, float y);
}
