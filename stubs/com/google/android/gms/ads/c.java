// Stand-in for the AdMob request builder (renamed SDK API): the keywords go nowhere.
package com.google.android.gms.ads;

public final class c {
	public c a(String keyword) {
		return this;
	}

	public AdRequest a() {
		return new AdRequest();
	}
}
