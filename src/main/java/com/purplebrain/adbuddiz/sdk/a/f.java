/*
 * Fetches the SDK configuration. f() builds a JSON body of time info, package key, client id and
 * device details. a() sends that body to updateConf and reports the outcome to the g listener,
 * which must be set through a(g) before a() runs because it is used without a null check.
 */
package com.purplebrain.adbuddiz.sdk.a;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.util.device.l;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClientInfo;
import unnamed.PackageKey;
import unnamed.StreamUtils;
import unnamed.TimeInfo;

public final class f extends a {

	/**
	 * Receives the HTTP status, or -1 on a network failure, and the configuration text on success.
	 */
	private g listener;

	private static String f() throws JSONException {
		Context ctx = AdBuddiz.getActivity();

		JSONObject jsonParams = new JSONObject();

		jsonParams.put("tm",
				TimeInfo.get(ctx));

		// Wait up to one second for the client info to become ready
		long waitedMs = 0;
		// The loop polls every 10 ms for at most 100 rounds, about one second. After that the body
		// is built anyway with whatever getClientId returns.
		while (!ClientInfo.isReady(ctx)) {
			if (waitedMs >= 1000) {
				break;
			}
			try {
				Thread.sleep(10);
				// An interrupted sleep skips this increment, so each interrupt adds one more round
				// of polling.
				waitedMs += 10;
			} catch (InterruptedException e) {
				// Do nothing
			}
		}

		jsonParams.put("p", ctx.getPackageName());
		jsonParams.put("pk", PackageKey.get(ctx));
		jsonParams.put("a",
				com.purplebrain.adbuddiz.sdk.util.device.f.a(ctx));
		jsonParams.put("ai", ClientInfo.getClientId(ctx));
		jsonParams.put("w",
				com.purplebrain.adbuddiz.sdk.util.device.f.b(ctx));
		jsonParams.put("uw", com.purplebrain.adbuddiz.sdk.util.device.c.a(ctx));
		jsonParams.put("i",
				com.purplebrain.adbuddiz.sdk.util.device.f.c(ctx));
		jsonParams.put("c", com.purplebrain.adbuddiz.sdk.util.device.d.a(ctx));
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

		return jsonParams.toString();

	}

	@Override
	protected final void a() throws h, IOException,
			JSONException {

		HttpURLConnection conn = null;

		try {

			URL url = new URL("https://sdk.adbuddiz.com/sdk/v1/updateConf");

			conn = a(url, f());

			int responseCode = conn.getResponseCode();
			// The listener gets the code before it is checked, so on a 503 it first receives 503
			// and then the h is thrown.
			this.listener.a(responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				// The body is decompressed only when the server labels it gzip. Otherwise the raw
				// stream is read as text.
				if ("gzip".equals(conn.getContentEncoding())) {
					is = new GZIPInputStream(is);
				}

				String confJson = StreamUtils.readString(is);
				// An empty or null body leaves the listener's previous configuration untouched.
				if ((confJson != null) && (confJson.length() > 0)) {
					this.listener.a(confJson);
				}
			} else if (responseCode >= 500) {
				throw new h("Server Error : " + responseCode);
			}
		} catch (UnknownHostException e) {
			// These three network failures report -1 so the listener can tell "no connection" from
			// an HTTP status. Each exception is then rethrown.
			this.listener.a(-1);
			throw e;
		} catch (ConnectException e) {
			this.listener.a(-1);
			throw e;
		} catch (SocketTimeoutException e) {
			this.listener.a(-1);
			throw e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	public final void a(g config) {
		this.listener = config;
	}

	@Override
	protected final boolean b() {
		return false;
	}

	@Override
	protected final String c() {
		return "UpdateConf";
	}

}
