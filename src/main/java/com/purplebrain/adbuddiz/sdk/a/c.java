/*
 * Reports one ad impression to the server. The two setters supply the ad and the placement. a()
 * then builds a JSON body from them, the client id, device details and build details, and sends it
 * to a URL that ends in the configured zone id.
 */
package com.purplebrain.adbuddiz.sdk.a;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.util.device.l;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClientInfo;
import unnamed.ConfigManager;

public final class c extends a {
	/**
	 * Set through a(model.a). The ad's a field goes in the body as "i", and the whole ad is passed
	 * to ClientInfo.getAdValue for "vc".
	 */
	private com.purplebrain.adbuddiz.sdk.model.a ad;

	/**
	 * Sent as "p"; if it is still null, JSONObject.put drops the key rather than failing.
	 */
	private String placement;

	public final void a(com.purplebrain.adbuddiz.sdk.model.a ad) {
		this.ad = ad;
	}

	public final void a(String placement) {
		this.placement = placement;
	}

	/**
	 * Sends one impression report as JSON; both the ad and the placement must be set first, since
	 * ad.a is read without a null check.
	 */
	@Override
	protected final void a() throws h, IOException, JSONException {

		HttpURLConnection conn = null;

		try {

			// The zone id is read at send time, so a config change between calls changes the
			// target URL.
			long zid = ConfigManager.getInstance().getConfig().zoneId;
			URL url = new URL("https://sdk.adbuddiz"
					+ ".com/sdk/v1/adImpression/" + zid);

			Context ctx = AdBuddiz.getActivity();

			JSONObject jsonParams = new JSONObject();

			jsonParams.put("p", placement);
			jsonParams.put("i", ad.a);
			jsonParams.put("vc", ClientInfo.getAdValue(ad));
			jsonParams.put("pa", ctx.getPackageName());
			jsonParams.put("a",
					com.purplebrain.adbuddiz.sdk.util.device.f
					.a(ctx));
			jsonParams.put("ai", ClientInfo.getClientId(ctx));
			jsonParams.put("w",
					com.purplebrain.adbuddiz.sdk.util.device.f
					.b(ctx));
			jsonParams.put("uw",
					com.purplebrain.adbuddiz.sdk.util.device.c.a(ctx));
			jsonParams.put("im",
					com.purplebrain.adbuddiz.sdk.util.device.f
					.c(ctx));
			jsonParams.put("c",
					com.purplebrain.adbuddiz.sdk.util.device.d.a(ctx));
			jsonParams.put("l",
					l.a(ctx));
			jsonParams.put("v",
					com.purplebrain.adbuddiz.sdk.util.device.b.b());
			jsonParams.put("s",
					com.purplebrain.adbuddiz.sdk.util.device.a.a(ctx));
			jsonParams.put("ma", android.os.Build.MANUFACTURER);
			jsonParams.put("mo", android.os.Build.MODEL);
			jsonParams.put("cp", android.os.Build.CPU_ABI);
			jsonParams.put("sv", AdBuddiz.getVersion());
			jsonParams.put("st", AdBuddiz.getType());

			// The URL and the serialized body go to the inherited b, which returns the open
			// connection whose response code is checked next.
			conn = b(url, jsonParams.toString());
			int responseCode = conn.getResponseCode();
			// Only 5xx codes become an h. A 4xx such as 404 returns normally and the impression
			// counts as sent.
			if (responseCode >= 500) {
				throw new h("Server Error : " + responseCode);
			}
		} finally {
			// The finally block releases the connection even when the response code throws.
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	@Override
	protected final boolean b() {
		// Returns false, whereas the download task d returns true.
		return false;
	}

	@Override
	protected final String c() {
		return "AdImpression";
	}
}
