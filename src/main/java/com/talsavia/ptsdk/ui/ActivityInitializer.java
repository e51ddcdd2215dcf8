package com.talsavia.ptsdk.ui;

import android.app.Activity;

import com.talsavia.ptsdk.core.CoreSingletons;
import com.talsavia.ptsdk.utils.DebugLog;

/**
 * Makes a base activity the SDK's current one. It adds no views.
 */
public class ActivityInitializer {

	public static void initialize(Activity act) {
		// Only the activity is set; the context and screen size keep their Bootstrap.init values.
		CoreSingletons.Bootstrap.activity = act;
		DebugLog.log("ActivityInitializer", act.getClass().getSimpleName());
	}
}
