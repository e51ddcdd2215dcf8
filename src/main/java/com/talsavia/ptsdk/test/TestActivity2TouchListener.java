package com.talsavia.ptsdk.test;

import android.view.MotionEvent;
import android.view.View;

import com.talsavia.ptsdk.utils.DebugLog;

/**
 * Logs the touches on the screen's image and leaves them to the screen.
 */
class TestActivity2TouchListener implements View.OnTouchListener {
	TestActivity2TouchListener(TestActivity2 act) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		DebugLog.logTouchEvent("TestActivity2", e, null);
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}
}
