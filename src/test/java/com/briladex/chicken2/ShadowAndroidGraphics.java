package com.briladex.chicken2;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL (its javax.microedition classes come uninstrumented from android-all), so
 * libGDX's check for OpenGL ES 2.0 is answered here; the GL view is then built as on a device.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
