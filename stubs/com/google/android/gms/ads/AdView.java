// Stand-in for the AdMob banner view (renamed SDK API as the game calls it). It fetches and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain View here, unlike the SDK, whose AdView is a ViewGroup.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(d adSize) {
	}

	/** Load: no ad is fetched. */
	public void a(AdRequest request) {
	}

	/** Destroy. */
	public void a() {
	}
}
