package com.talsavia.ptsdk.test;

import android.view.MotionEvent;
import android.view.View;

import com.talsavia.ptsdk.utils.DebugLog;

/**
 * Logs the touches on the screen's image and leaves them to the screen.
 */
class TestActivityTouchListener implements View.OnTouchListener {
	TestActivityTouchListener(TestActivity act) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		DebugLog.logTouchEvent("TestActivity", e, null);
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}
}
