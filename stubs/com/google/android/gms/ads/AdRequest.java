// Stand-in for the AdMob ad request that the builder c makes; it only holds the keywords.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
	final List<String> keywords;

	AdRequest(List<String> keywords) {
		this.keywords = new ArrayList<String>(keywords);
	}
}
