/*
 * Test screen on the native base activity that logs touch events into a text view under the tag
 * TestNativeActivity2 and then passes them on. Key events and lifecycle calls go straight to the
 * base class. The touch image reports through a listener that holds this activity.
 */
package com.talsavia.ptsdk.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelix.huey.R;
import com.talsavia.ptsdk.activity.GrapeBaseNativeActivity;
import com.talsavia.ptsdk.utils.DebugLog;

public class TestNativeActivity extends GrapeBaseNativeActivity {
	private TextView statusText;
	private ImageView touchImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the main layout, which supplies the logText and buttonImage views.
		setContentView(R.layout.main);
		statusText = (TextView) findViewById(R.id.logText);
		touchImage = (ImageView) findViewById(R.id.buttonImage);
		touchImage.setOnTouchListener(new TestNativeTouchListener(this));
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DebugLog.logTouchEvent("TestNativeActivity2", event, statusText);
		return super.onTouchEvent(event);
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
		return super.onKeyDown(keyCode, event);
	
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);

	}
}
