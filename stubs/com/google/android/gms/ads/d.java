// Stand-in for the AdMob ad size value (renamed SDK API): the banner size constant, with no figures.
package com.google.android.gms.ads;

public final class d {
	public static final d a = new d();
}
