package com.talsavia.ptsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's resources: the upgraded copy &lt;filesDir&gt;/ptsdk/&lt;name&gt; if there is one, else the
 * asset ptsdk/&lt;name&gt;. The bytes are handed back as they are.
 */
public class ResourceLoader {

	/** The raw bytes of the resource, or null when there is none. */
	public static InputStream openStream(Context ctx, String name) {
		try {
			File upgraded = new File(ctx.getFilesDir(), "ptsdk/" + name);
			// isFile rather than exists: a directory with that name falls back to the asset.
			if (upgraded.isFile()) {
				return new FileInputStream(upgraded);
			}
			return ctx.getAssets().open("ptsdk/" + name);
		} catch (IOException e) {
			// A missing asset and an unreadable file both end here as null.
			return null;
		}
	}

	/**
	 * Null when the resource is missing or its bytes do not decode as an image.
	 */
	public static Bitmap loadBitmap(Context ctx, String name) {
		InputStream is = openStream(ctx, name);
		if (is == null) {
			return null;
		}
		Bitmap b = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
}
