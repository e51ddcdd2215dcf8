/*
 * init stores the package name; trackLaunch only writes one log line with it, the source and the
 * device type, printing null until init runs.
 */
package com.talsavia.ptsdk.stats;

import android.content.Context;

import com.talsavia.ptsdk.utils.DebugLog;

/**
 * Launch statistics, kept in the log.
 */
public class LaunchTracker {
	private static String packageName;

	public static void init(Context ctx) {
		packageName = ctx.getPackageName();
	}

	public static void trackLaunch(Context ctx, String source, int deviceType) {
		DebugLog.log("LaunchTracker", "launch " + packageName + " source=" + source + " deviceType=" + deviceType);
	}
}
