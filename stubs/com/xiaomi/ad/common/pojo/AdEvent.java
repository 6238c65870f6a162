// Stand-in for the Xiaomi ad SDK, which can't be had here: only what AndroidLauncher calls.
package com.xiaomi.ad.common.pojo;

/** mType: 0 shown, 1 clicked, 2 closed. */
public class AdEvent {
	public int mType;
}
