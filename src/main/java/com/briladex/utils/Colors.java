package com.briladex.utils;

import com.badlogic.gdx.graphics.Color;

public class Colors {

	/** Tint of the mask behind the menu's windows. */
	public static final Color OVERLAY_GREEN = new Color(0.15f, 0.45f, 0.1f, 1);

	/** Colours a coloured piece of clothing can take. */
	public static final Color[] CLOTHES_COLORS = {
		new Color(0xe74c3cff), new Color(0xe67e22ff), new Color(0xf1c40fff), new Color(0x2ecc71ff),
		new Color(0x1abc9cff), new Color(0x3498dbff), new Color(0x9b59b6ff), new Color(0xff7fbfff),
		new Color(0xffffffff), new Color(0x7f8c8dff), new Color(0x34495eff), new Color(0x8b5a2bff)
	};
}
