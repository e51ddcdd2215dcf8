/*
 * The Runnable that d posts to the UI thread so that the delegate's didCacheAd is called there.
 */
package com.purplebrain.adbuddiz.sdk.a;

import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;

final class e implements Runnable {
	final d b;
	final AdBuddizDelegate a;

	e(d task, AdBuddizDelegate delegate) {
		this.b = task;
		this.a = delegate;
	}

	@Override
	public final void run() {
		a.didCacheAd();
	}
}
