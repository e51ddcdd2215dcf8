package com.talsavia.ptsdk.core;

import android.content.Context;

/**
 * Keeps the context the SDK was started with.
 */
public class CoreContext {
	final Context context;

	/**
	 * Keeps the given reference; a null is stored as it is.
	 */
	public CoreContext(Context context) {
		this.context = context;
	}
}
