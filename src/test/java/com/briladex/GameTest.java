package com.briladex;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.briladex.chicken2.Game;
import com.briladex.chicken2.Main;
import com.briladex.desktop.OfflinePvP;
import com.briladex.interfaces.Communicator;

import java.io.File;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;

/**
 * Runs the real Main on libGDX's headless files and mock audio, with a GL that does nothing, a
 * screen of 480 x 800 (800 x 480 once the game turns it) and a finger the test moves.
 */
public abstract class GameTest {

	protected Main main;
	protected Game g;
	protected Communicator host;
	protected final Finger input = new Finger();
	protected int width = 480, height = 800;
	final Map<String, Preferences> prefs = new HashMap<>();
	File prefsDir;

	@Before
	public void startGame() throws Exception {
		GdxNativesLoader.load();
		prefsDir = File.createTempFile("prefs", "");
		prefsDir.delete();
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
		Gdx.gl = Gdx.gl20 = mockGL();
		Gdx.input = input;
		Graphics graphics = mock(Graphics.class, RETURNS_DEEP_STUBS);
		when(graphics.getWidth()).thenAnswer(i -> width);
		when(graphics.getHeight()).thenAnswer(i -> height);
		when(graphics.getBackBufferWidth()).thenAnswer(i -> width);
		when(graphics.getBackBufferHeight()).thenAnswer(i -> height);
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.graphics = graphics;
		Application app = mock(Application.class);
		when(app.getType()).thenReturn(Application.ApplicationType.HeadlessDesktop);
		when(app.getPreferences(anyString())).thenAnswer(i -> prefs.computeIfAbsent(i.getArgument(0),
				n -> new HeadlessPreferences(Gdx.files.absolute(new File(prefsDir, n).getPath()))));
		doAnswer(i -> { ((Runnable) i.getArgument(0)).run(); return null; }).when(app).postRunnable(any());
		Gdx.app = app;
		host = mock(Communicator.class);
		doAnswer(i -> { boolean portrait = i.getArgument(0); width = portrait ? 480 : 800; height = portrait ? 800 : 480; return null; })
				.when(host).setOrientation(anyBoolean());
		restart();
	}

	/** A new Main on the same saved preferences, as when the app starts again. */
	protected void restart() {
		main = new Main(host);
		main.setPvPCom(new OfflinePvP());
		main.create();
		g = main.g;
	}

	static GL20 mockGL() {
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		doAnswer(i -> { ((IntBuffer) i.getArgument(2)).put(0, 1); return null; }).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(i -> {
			int what = i.getArgument(1);
			((IntBuffer) i.getArgument(2)).put(0, what == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		return gl;
	}

	/** Runs n frames. */
	protected void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	protected void frame() {
		main.render();
		input.justTouched = false;
	}

	/** Runs frames until the condition holds, failing after max frames. */
	protected void until(BooleanSupplier condition, int max) throws InterruptedException {
		for (int i = 0; i < max; i++) {
			if (condition.getAsBoolean()) return;
			frame();
			Thread.sleep(1);
		}
		throw new AssertionError("condition not met in " + max + " frames");
	}

	/** Touches the screen at virtual (x, y) of the current orientation for one frame, then lifts. */
	protected void tap(float x, float y) {
		press(x, y);
		frame();
		release();
	}

	protected void press(float x, float y) {
		input.x = (int) (x * width / (main.portrait ? 480 : 800));
		input.y = (int) (height - y * height / (main.portrait ? 800 : 480));
		input.justTouched = input.touched = true;
		InputProcessor p = input.processor;
		if (p != null) p.touchDown(input.x, input.y, 0, 0);
	}

	protected void release() {
		input.touched = false;
		InputProcessor p = input.processor;
		if (p != null) p.touchUp(input.x, input.y, 0, 0);
	}

	/** A quick drag from (x, y) by dx, dy, as a fling, through the input processor. */
	protected void swipe(float x, float y, float dx, float dy) {
		press(x, y);
		input.time += 16000000;
		input.x += (int) dx;
		input.y -= (int) dy;
		input.processor.touchDragged(input.x, input.y, 0);
		input.time += 16000000;
		release();
		frame();
	}

	/** Holds the back key for one frame. */
	protected void back() {
		input.key = com.badlogic.gdx.Input.Keys.BACK;
		frame();
		input.key = -1;
	}

	/** A finger and the back key, polled by the game. */
	public static class Finger extends MockInput {
		public int x, y, key = -1;
		/** Event time in nanoseconds; it stands still unless a swipe moves it, so drags don't fling. */
		public long time;
		public boolean touched, justTouched;
		public InputProcessor processor;

		@Override public int getX() { return x; }
		@Override public int getY() { return y; }
		@Override public int getX(int pointer) { return pointer == 0 ? x : 0; }
		@Override public int getY(int pointer) { return pointer == 0 ? y : 0; }
		@Override public boolean isTouched() { return touched; }
		@Override public boolean isTouched(int pointer) { return pointer == 0 && touched; }
		@Override public boolean justTouched() { return justTouched; }
		@Override public boolean isKeyPressed(int k) { return k == key; }
		@Override public void setInputProcessor(InputProcessor p) { processor = p; }
		@Override public InputProcessor getInputProcessor() { return processor; }
		@Override public long getCurrentEventTime() { return time; }
	}
}
