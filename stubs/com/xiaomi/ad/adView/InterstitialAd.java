// Stand-in for the Xiaomi ad SDK, which can't be had here: no ad is ever ready.
package com.xiaomi.ad.adView;

import android.content.Context;
import android.view.View;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdError;

public class InterstitialAd {

	public InterstitialAd(Context context, View view) {
	}

	public boolean isReady() {
		return false;
	}

	public void requestAd(String positionId, AdListener listener) {
		listener.onAdError(new AdError());
	}

	public void show() {
	}
}
