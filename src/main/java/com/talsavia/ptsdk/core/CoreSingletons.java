package com.talsavia.ptsdk.core;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Holders shared by the SDK's screens.
 */
public class CoreSingletons {

	/**
	 * The application context, the current activity and its screen size in pixels.
	 */
	public static class Bootstrap {
		public static Context context;
		public static Activity activity;
		public static CoreContext coreContext;
		public static int screenWidth;
		public static int screenHeight;

		public static void init(Activity act) {
			// The application context, not the activity, so it outlives the screens.
			context = act.getApplicationContext();
			activity = act;
			DisplayMetrics dm = act.getResources().getDisplayMetrics();
			// Read once at init; later size changes are not seen until init runs again.
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
	}
}
