/*
 * load fills static fields the rest of the SDK reads, so it must run before they are used; until
 * then packageName is null and versionCode 0.
 */
package com.talsavia.ptsdk.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talsavia.ptsdk.utils.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK settings: the defaults, overridden by the optional properties file assets/ptsdk/&lt;name&gt;
 * (keys package, vary, meta_version).
 */
public class ConfigLoader {
	public static String packageName;
	public static String vary = "0";
	public static int versionCode;
	public static String metaVersion = "0";

	public static void load(Context ctx, String name) {
		Properties p = new Properties();
		InputStream is = ResourceLoader.openStream(ctx, name);
		// With no file (openStream gives null) or a read error, p stays empty or partly filled and
		// the defaults below apply.
		if (is != null) {
			try {
				p.load(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		packageName = p.getProperty("package", ctx.getPackageName());
		vary = p.getProperty("vary", "0");
		metaVersion = p.getProperty("meta_version", "0");
		try {
			// versionCode comes from the installed package, not from the file; a missing package
			// gives 0.
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = 0;
		}
	}
}
