// Stand-in for the AdMob ad size value (renamed SDK API): the banner size constant.
package com.google.android.gms.ads;

public final class d {
	public static final d a = new d(320, 50);

	final int width, height;

	d(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
