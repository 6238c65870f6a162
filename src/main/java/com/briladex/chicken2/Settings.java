package com.briladex.chicken2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.briladex.names.AppStrings;
import com.briladex.utils.BaseClass;
import com.briladex.utils.Colors;
import com.briladex.utils.Tools;

/**
 * The settings window (menu button 4), drawn while g.settingsTween is above 0: it slides down over
 * the room with music and sound switches, sharing a picture of the chicken and rating the game.
 */
public class Settings extends BaseClass {

	static final String SHARE_FILE = "chicken2/chicken.png";

	/** Volume of the music that plays; 0 while the music is off. */
	public float MUSIC_VOLUME = 1;

	TextureRegion musicOnR, musicOffR, soundOnR, soundOffR, shareR, rateR, closeR;
	/** Button places in the open window, whose middle is at (240, 400). */
	Rectangle musicBounds = new Rectangle(120, 518, 240, 64), soundBounds = new Rectangle(120, 428, 240, 64),
			shareBounds = new Rectangle(120, 338, 240, 64), rateBounds = new Rectangle(120, 248, 240, 64);
	Circle closeBounds = new Circle(240, 195, 35);
	boolean open, sharing;

	public Settings(Game g) {
		super(g);
		MUSIC_VOLUME = prefs.getFloat("musicVolume", 1);
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("settings/items.atlas"));
		musicOnR = atlas.findRegion("musicOn");
		musicOffR = atlas.findRegion("musicOff");
		soundOnR = atlas.findRegion("soundOn");
		soundOffR = atlas.findRegion("soundOff");
		shareR = atlas.findRegion("share");
		rateR = atlas.findRegion("rate");
		closeR = atlas.findRegion("close");
	}

	void close() {
		g.toggleMenuWindow(g.settingsTween, 0);
	}

	public void update(float delta) {
		float t = g.settingsTween.getValue();
		// The room gets no gestures while the window shows.
		if (open != t > 0) {
			open = t > 0;
			if (open) Gdx.input.setInputProcessor(null);
			else g.mainRoom.setInputProcessor();
		}
		if (!open) return;
		if (Gdx.input.isKeyPressed(Keys.BACK) && g.backInputT < 0) {
			g.backInputT = 0.5f;
			close();
		}
		if (!m.justTouched) return;
		// The window takes the tap, so the menu and the room behind it don't react.
		m.justTouched = false;
		if (t < 1) return;
		x = m.x;
		y = m.y;
		if (musicBounds.contains(x, y)) {
			MUSIC_VOLUME = MUSIC_VOLUME > 0 ? 0 : 1;
			if (a.music != null) a.music.setVolume(MUSIC_VOLUME);
		} else if (soundBounds.contains(x, y)) {
			g.soundOn = !g.soundOn;
		} else if (shareBounds.contains(x, y)) {
			sharing = true;
		} else if (rateBounds.contains(x, y)) {
			com.openURL(AppStrings.gameMarket);
		} else if (closeBounds.contains(x, y)) {
			close();
		} else {
			return;
		}
		g.playSound(a.menuButton1S);
	}

	public void draw() {
		if (sharing) {
			// The picture is taken before the window is drawn, so it shows the chicken in its room.
			sharing = false;
			b.flush();
			try {
				Tools.saveScreenshot(SHARE_FILE);
			} catch (GdxRuntimeException e) {
				// Without storage permission there is no picture: ask for it, the text is shared alone.
				com.requestPermissionStorage();
			}
			com.share(AppStrings.share_prompt, AppStrings.share_title, AppStrings.share_description, SHARE_FILE);
		}
		float t = g.settingsTween.getValue();
		if (t <= 0) return;
		m.drawOverlay(Colors.OVERLAY_GREEN, t * 0.8f);
		// Slides down from above the screen.
		float dy = (1 - t) * 700;
		b.setColor(241 / 255f, 170 / 255f, 3 / 255f, 1);
		b.draw(a.whiteR, 60, 150 + dy, 360, 500);
		b.setColor(Color.WHITE);
		b.draw(MUSIC_VOLUME > 0 ? musicOnR : musicOffR, musicBounds.x, musicBounds.y + dy);
		b.draw(g.soundOn ? soundOnR : soundOffR, soundBounds.x, soundBounds.y + dy);
		b.draw(shareR, shareBounds.x, shareBounds.y + dy);
		b.draw(rateR, rateBounds.x, rateBounds.y + dy);
		m.drawTexture(closeR, closeBounds.x, closeBounds.y + dy);
	}

	public void saveData() {
		prefs.putFloat("musicVolume", MUSIC_VOLUME);
	}
}
