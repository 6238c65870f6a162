// Stand-in for the Xiaomi ad SDK, which can't be had here: a banner that shows nothing.
package com.xiaomi.ad.adView;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.ad.common.pojo.AdEvent;

public class BannerAd {

	public interface BannerListener {
		void onAdEvent(AdEvent event);
	}

	ViewGroup container;

	public BannerAd(Context context, ViewGroup container, BannerListener listener) {
		this.container = container;
	}

	public void show(String positionId) {
	}

	public void recycle() {
		container = null;
	}
}
