// Stand-in for the in-app billing helper (renamed API as the game calls it). It answers unpaid: setup
// succeeds (posted to the main looper, after the caller's constructor), no stored purchase, a purchase
// attempt fails with no purchase, activity results are not handled.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class b {
	private final Handler main = new Handler(Looper.getMainLooper());

	public b(Context context, String base64Key) {
	}

	/** Debug logging: nothing to log here. */
	public void a() {
	}

	/** Setup. */
	public void a(final f listener) {
		main.post(() -> listener.a(new i(true, "Setup successful")));
	}

	/** Purchase: no billing service here, so it fails. */
	public void a(Activity activity, String sku, g listener, String payload) {
		listener.a(new i(false, "Billing unavailable"), null);
	}

	/** Query: an empty inventory. */
	public void a(h listener) {
		listener.a(new i(true, "Inventory refreshed"), new j());
	}

	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Dispose. */
	public void b() {
	}
}
