package com.talsavia.ptsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class SystemUtils {

	public static boolean isPackageInstalled(Context ctx, String pkg) {
		try {
			// Flags 0: only existence matters; the exception is the not-installed answer.
			ctx.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Free bytes on the external storage, 0 when it is missing. */
	public static long getExternalFreeSpace() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	/** Free bytes in the data partition, 0 when it is missing. */
	public static long getInternalFreeSpace() {
		return Environment.getDataDirectory().getUsableSpace();
	}

	/** Asks the system installer to install the APK file; a refusal is only logged. */
	public static void installApk(Context ctx, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// Needed when ctx is not an Activity, which cannot start one outside a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ctx.startActivity(intent);
		} catch (RuntimeException e) {
			DebugLog.log("SystemUtils", "install refused: " + e);
		}
	}
}
