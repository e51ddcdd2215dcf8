package com.talsavia.ptsdk.test;

import android.view.MotionEvent;
import android.view.View;

import com.talsavia.ptsdk.utils.DebugLog;

/**
 * Logs the touches on the screen's image and leaves them to the screen.
 */
class TestNativeTouchListener implements View.OnTouchListener {
	TestNativeTouchListener(TestNativeActivity act) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		DebugLog.logTouchEvent("TestNativeActivity", e, null);
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}
}
