package com.talsavia.ptsdk.utils;

import android.graphics.Bitmap;

/**
 * Receives GLScreenShot's captures: the bitmap (mode 2) or the path of the saved JPEG (mode 1).
 */
public interface ScreenShotListener {
	void onCaptured(Bitmap bitmap);

	void onSaved(String path);
}
