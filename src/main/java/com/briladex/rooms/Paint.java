package com.briladex.rooms;

import com.badlogic.gdx.Gdx;
import com.briladex.chicken2.Game;
import com.briladex.names.AppStrings;
import com.briladex.utils.Tools;

/** Its own drawing code is not in the project: the blank room stands in for it. */
public class Paint extends TEMPLATE {

	static final String FILE = "chicken2/drawing.png";

	public Paint(Game g) {
		super(g);
	}

	/** With storage allowed, saves the screen and shares it. */
	public void onStoragePermissionGranted() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Tools.saveScreenshot(FILE);
				com.share(AppStrings.share_pic_title, AppStrings.share_pic_title, AppStrings.share_pic_description, FILE);
			}
		});
	}
}
