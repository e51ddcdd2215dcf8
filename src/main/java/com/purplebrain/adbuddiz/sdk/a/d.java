/*
 * Downloads the image for one ad in one orientation and caches it. Both setters must be called
 * before a(). a() builds the URL from the configured adBaseUrl, then passes the response stream on
 * HTTP 200 to AdBitmapStore.save. After a successful save it notifies the delegate on the UI
 * thread.
 */
package com.purplebrain.adbuddiz.sdk.a;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.model.ABOrientation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AdBitmapStore;
import unnamed.AdCache;
import unnamed.AdUrlBuilder;
import unnamed.ConfigManager;

public final class d extends a {

	private com.purplebrain.adbuddiz.sdk.model.a a;
	private ABOrientation b;

	public final void a(ABOrientation aOrientation) {
		b = aOrientation;
	}

	public final void a(com.purplebrain.adbuddiz.sdk.model.a aAd) {
		a = aAd;
	}

	@Override
	protected final boolean b() {
		// Returns true, unlike the impression and config tasks, which return false.
		return true;
	}

	@Override
	protected final String c() {
		return "DownloadAd";
	}

	@Override
	protected final void a() throws h, IOException {

		HttpURLConnection connection = null;
		try {
			String adDownloadUrl = AdUrlBuilder.build(ConfigManager.getInstance().getConfig().adBaseUrl, a,
					b);

			URL url = new URL(adDownloadUrl);

			connection = a(url);

			int responseCode = connection.getResponseCode();
			// A response that is neither 200 nor 5xx, for example 304 or 404, saves nothing and
			// returns without error.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream stream = connection.getInputStream();
				boolean ok = AdBitmapStore.save(AdBuddiz
						.getActivity(), stream, a, b);
				// A failed save throws h, so the caller treats an undecodable image like a server
				// error.
				if (ok) {
					AdBuddizDelegate delegate = AdBuddiz.getDelegate();
					// With no delegate registered, the image is still cached but nobody is told.
					if (delegate != null) {
						// Both orientation case : we need to check if the other
						// orientation is cached
						if (!ABOrientation.BOTH.equals(a.f)
								|| AdCache.isCached(AdBuddiz
								.getActivity(), a,
								ABOrientation.otherOrientation(b))) {
							// For an ad with orientation BOTH, if the portrait image arrives first
							// and landscape is not cached, no callback fires. When the landscape
							// download later succeeds, portrait is already cached, so didCacheAd
							// fires once. The callback goes through runOnUiThread so that the
							// delegate runs on the main thread.
							AdBuddiz.getActivity().runOnUiThread(
									new e(this, delegate));
						}
					}
				} else {
					throw new h("Invalid Bitmap");
				}
			} else if (responseCode >= 500) {
				throw new h("Server Error : " + responseCode);
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

	}
}
