/*
 * Base for every screen that Game can load: subclasses implement per-frame update and draw, and
 * the load, leave and dispose lifecycle steps.
 */
package com.briladex.handlers;

import com.briladex.chicken2.Game;
import com.briladex.utils.BaseClass;

public abstract class AppHandler extends BaseClass{
	
	public float loadingProgress;
	public boolean loadingAssets;
	public boolean landscape;
	
	public AppHandler(Game g) {
		super(g);
	}
	
	public abstract void update(float dt);
	public abstract void draw();
	public abstract void leave();
	
	public abstract void load();
	public abstract void dispose();
	
}
