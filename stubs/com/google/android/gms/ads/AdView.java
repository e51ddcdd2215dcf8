// Stand-in for the AdMob banner view (renamed SDK API as the game calls it). It fetches and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	String adUnitId;
	d adSize;
	AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(d adSize) {
		this.adSize = adSize;
	}

	/** Load: keeps the request; no ad is fetched. */
	public void a(AdRequest request) {
		this.request = request;
	}

	/** Destroy. */
	public void a() {
		request = null;
	}
}
