// Stand-in for the Xiaomi ad SDK, which can't be had here: only what AndroidLauncher calls.
package com.xiaomi.ad;

import android.content.Context;

public class AdSdk {
	public static String appId;

	public static void initialize(Context context, String id) {
		appId = id;
	}
}
