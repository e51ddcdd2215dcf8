/*
 * Test screen on the original base activity that logs touch, generic motion and key events into
 * logText. onCreate inflates the my layout, looks up three text views and turns DebugLog on under
 * a fixed tag. Key down and key up are consumed by returning true, so the base class never
 * receives them.
 */
package com.talsavia.ptsdk.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quatelix.huey.R;
import com.talsavia.ptsdk.activity.GrapeBaseOriginalActivity;
import com.talsavia.ptsdk.utils.DebugLog;

public class TestOriginalActivity extends GrapeBaseOriginalActivity {
	
	private TextView statusText;
	private TextView logText;
	private TextView infoText;

	private int values[] = new int[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);

		statusText = (TextView) findViewById(R.integer.google_play_services_version);

		logText = (TextView) findViewById(R.id.logText);

		infoText = (TextView) findViewById(R.id.infoText);

		DebugLog.init();
		DebugLog.setEnabled(true);
		DebugLog.setTag("xxccdd");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events are logged into logText and then passed to the base class.
		DebugLog.logTouchEvent("TestOriginalActivity", event, logText);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// Generic motion is logged into the same view as touches, then handed to the base class.
		DebugLog.logMotionEvent("TestOriginalActivity", event, logText);
		return super.onGenericMotionEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.logEvent("TestOriginalActivity", event, logText);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		DebugLog.logEvent("TestOriginalActivity", event, logText);
		return true;
	}
}
