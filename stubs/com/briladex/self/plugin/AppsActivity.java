// Stand-in for the maker's plug-in, which is not in the project: it keeps what it is told.
package com.briladex.self.plugin;

import android.app.Activity;

public class AppsActivity {

	public static Activity activity;
	public static String packageName, version, key, channel;

	public static void init(Activity a) {
		activity = a;
	}

	public static void load(String p, String v) {
		packageName = p;
		version = v;
	}

	public static void start(String k, String c) {
		key = k;
		channel = c;
	}
}
