// Stand-in for the Xiaomi ad SDK, which can't be had here: only what AndroidLauncher calls.
package com.xiaomi.ad;

import android.view.View;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onViewCreated(View view) {
	}

	public void onAdEvent(AdEvent event) {
	}

	public abstract void onAdError(AdError error);
}
