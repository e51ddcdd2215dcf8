// Stand-in for the rewarded-video SDK's publisher entry point: a singleton that never has an ad.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private final AdConfig globalAdConfig = new AdConfig();

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
	}

	/** No ad is ever cached here. */
	public boolean isCachedAdAvailable() {
		return false;
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	/** Plays nothing. */
	public void playAd(AdConfig config) {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
