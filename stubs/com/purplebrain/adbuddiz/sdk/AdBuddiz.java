// Stand-in for the interstitial ad SDK: caches and shows nothing; no ad is ever ready.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {
	public static void setPublisherKey(String key) {
	}

	public static void cacheAds(Activity activity) {
	}

	public static boolean isReadyToShowAd(Activity activity) {
		return false;
	}

	public static void showAd(Activity activity) {
	}
}
