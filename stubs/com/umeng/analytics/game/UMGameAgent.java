// Stand-in for the Umeng game analytics SDK, which can't be had here: it keeps what it is told.
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {

	public static boolean debug;
	public static Context context;
	public static boolean resumed;

	public static void setDebugMode(boolean on) {
		debug = on;
	}

	public static void init(Context c) {
		context = c;
	}

	public static void onResume(Context c) {
		resumed = true;
	}

	public static void onPause(Context c) {
		resumed = false;
	}
}
