/*
 * Checks that CamHandler applies a zoom at once through setValues but eases toward a zoom set by
 * setTarget over repeated updates.
 */
package com.briladex.handlers;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;

public class CamHandlerTest {

	@Test
	public void theCameraSnapsToAZoomAndEasesTowardTheTargetOne() {
		GdxNativesLoader.load();
		OrthographicCamera cam = new OrthographicCamera(480, 800);
		CamHandler handler = new CamHandler(cam, true);
		handler.setValues(240, 400, 2);
		assertEquals(2, cam.zoom, 0);
		handler.setTarget(240, 400, 1);
		handler.update();
		// From zoom 2 toward 1, one update closes 0.085 of the gap, leaving 1.915.
		assertEquals(1.915f, cam.zoom, 0.001f);
		for (int i = 0; i < 100; i++) handler.update();
		assertEquals(1, cam.zoom, 0.001f);
	}
}
