/*
 * Loads, once and in its constructor, the atlas regions, sounds, 48-pixel font and chicken
 * skeleton that the rest of the game reads through these public fields, and switches the single
 * looping music track. Numbered region arrays are filled by index from atlas names with a numeric
 * suffix. Sounds come from sounds/<name>.mp3, and the chicken's skeleton pairs its own atlas with
 * chicken/skeleton.json. The constructor needs Gdx.files, Gdx.audio and the GL context ready.
 * setMusic reads the volume from the Game's settings each time it is called.
 */
package com.briladex.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.briladex.chicken2.Game;
import com.briladex.chicken2.MyFreeType;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * The regions, sounds, font and chicken skeleton that the whole game shares, and the music that
 * plays (one track at a time, looped).
 */
public class Assets {

	/**
	 * Used only by setMusic, which takes the music volume from its settings.
	 */
	Game g;
	public TextureAtlas atlas;
	public BitmapFont font;
	/**
	 * The track set last, or null for silence; setMusic compares against it so that setting the
	 * same track again does not stop it first.
	 */
	public Music music;
	public SkeletonData chickenD;

	public TextureRegion arrowLeftR, arrowRightR, blackR, whiteR, button_exitR, button_returnR, button_shopR,
			emptySlotR, gameWindowBottomR, roomWindowBottomR, roomWindowTopR, menuCloseR, menuOpenR,
			multiplayerIconR, newR, petShadowR, shopCoinR, shopEquippedR, shopUnequippedR, shopLockedR, shopLockR,
			shopPurchaseBkR, wallBkR, wallFrontR;
	/**
	 * Each array's length fixes how many numbered regions load: roomR's 19 slots read room0 to
	 * room18, and a name the atlas lacks leaves a null slot.
	 */
	public TextureRegion[] coinR = new TextureRegion[1], menuButtonR = new TextureRegion[6],
			gameIconR = new TextureRegion[50], roomR = new TextureRegion[19], roomButtonR = new TextureRegion[3];

	public Sound changeRoomS, coinS, menuButtonS, menuButton1S, ouchS, purchaseS, roomConnectS, swoshS,
			sticker_openS, stickers_normalS, stickers_rareS, stickers_epicS;
	public Sound[] jumpS = new Sound[3];

	public Assets(Game g) {
		this.g = g;
		atlas = new TextureAtlas(Gdx.files.internal("shared/items.atlas"));
		arrowLeftR = atlas.findRegion("arrowLeft");
		arrowRightR = atlas.findRegion("arrowRight");
		blackR = atlas.findRegion("black");
		whiteR = atlas.findRegion("white");
		button_exitR = atlas.findRegion("button_exit");
		button_returnR = atlas.findRegion("button_return");
		button_shopR = atlas.findRegion("button_shop");
		emptySlotR = atlas.findRegion("emptySlot");
		gameWindowBottomR = atlas.findRegion("gameWindowBottom");
		roomWindowBottomR = atlas.findRegion("roomWindowBottom");
		roomWindowTopR = atlas.findRegion("roomWindowTop");
		menuCloseR = atlas.findRegion("menuClose");
		menuOpenR = atlas.findRegion("menuOpen");
		multiplayerIconR = atlas.findRegion("multiplayerIcon");
		newR = atlas.findRegion("new");
		petShadowR = atlas.findRegion("petShadow");
		shopCoinR = atlas.findRegion("shopCoin");
		shopEquippedR = atlas.findRegion("shopEquipped");
		shopUnequippedR = atlas.findRegion("shopUnequipped");
		shopLockedR = atlas.findRegion("shopLocked");
		shopLockR = atlas.findRegion("shopLock");
		shopPurchaseBkR = atlas.findRegion("shopPurchaseBk");
		wallBkR = atlas.findRegion("wallBk");
		wallFrontR = atlas.findRegion("wallFront");
		Tools.loadArray(atlas, coinR, "coin");
		Tools.loadArray(atlas, menuButtonR, "menuButton");
		Tools.loadArray(atlas, gameIconR, "gameIcon");
		Tools.loadArray(atlas, roomR, "room");
		Tools.loadArray(atlas, roomButtonR, "roomButton");

		changeRoomS = sound("changeRoom");
		coinS = sound("coin");
		menuButtonS = sound("menuButton");
		menuButton1S = sound("menuButton1");
		ouchS = sound("ouch");
		purchaseS = sound("purchase");
		roomConnectS = sound("roomConnect");
		swoshS = sound("swosh");
		sticker_openS = sound("sticker_open");
		stickers_normalS = sound("stickers_normal");
		stickers_rareS = sound("stickers_rare");
		stickers_epicS = sound("stickers_epic");
		// Loads jump0, jump1 and jump2, one per slot of jumpS.
		for (int i = 0; i < jumpS.length; i++) jumpS[i] = sound("jump" + i);

		// The generator is only needed to rasterise the font, so it is disposed right after
		// generateFont; the BitmapFont keeps its own glyph pages.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font.ttf"));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = 48;
		// Linear filtering keeps the text smooth when it is drawn scaled.
		parameter.minFilter = parameter.magFilter = TextureFilter.Linear;
		font = generator.generateFont(parameter);
		generator.dispose();
		MyFreeType.load();

		// The chicken has an atlas of its own, separate from items.atlas; scale 1 keeps the
		// skeleton's coordinates as the JSON gives them.
		chickenD = createSkeletonData(new TextureAtlas(Gdx.files.internal("chicken/skeleton.atlas")), "chicken", 1);
	}

	private Sound sound(String name) {
		// For example, "jump2" becomes sounds/jump2.mp3.
		return Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".mp3"));
	}

	/** Reads dir/skeleton.json with the atlas's regions. */
	public SkeletonData createSkeletonData(TextureAtlas atlas, String dir, float scale) {
		// The atlas resolves the skeleton's attachments, and the scale must be set before reading
		// because it multiplies every coordinate as it is read.
		SkeletonJson json = new SkeletonJson(atlas);
		json.setScale(scale);
		return json.readSkeletonData(Gdx.files.internal(dir + "/skeleton.json"));
	}

	/** Stops the track that plays and loops the given one (null: silence). */
	public void setMusic(Music track) {
		// The old track is stopped only when it differs, so that re-selecting the current track
		// does not cut it off.
		if (music != null && music != track) music.stop();
		music = track;
		// A null track leaves music null and nothing playing.
		if (track == null) return;
		track.setLooping(true);
		// The volume is read only here, so a changed setting reaches the music at the next
		// setMusic call.
		track.setVolume(g.settings.MUSIC_VOLUME);
		track.play();
	}

	/**
	 * The region's pixel size as a float, ready for drawing arithmetic.
	 */
	public float w(TextureRegion r) {
		return r.getRegionWidth();
	}

	public float h(TextureRegion r) {
		return r.getRegionHeight();
	}

	/** w and h under the names that the restaurant's player uses. */
	public float width(TextureRegion r) {
		return w(r);
	}

	public float height(TextureRegion r) {
		return h(r);
	}
}
