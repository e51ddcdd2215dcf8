// Stand-in for the AdMob request builder (renamed SDK API): collects keywords into an AdRequest.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class c {
	final List<String> keywords = new ArrayList<String>();

	public c a(String keyword) {
		keywords.add(keyword);
		return this;
	}

	public AdRequest a() {
		return new AdRequest(keywords);
	}
}
