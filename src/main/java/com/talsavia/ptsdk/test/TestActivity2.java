/*
 * Test screen that logs touch events and opens GrapeFullBaseOriginalActivity each time a touch
 * gesture begins on the activity. The touch image reports through its own listener built with this
 * activity. Key events and lifecycle calls go straight to the base class.
 */
package com.talsavia.ptsdk.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelix.huey.R;
import com.talsavia.ptsdk.activity.GrapeBaseActivity;
import com.talsavia.ptsdk.activity.GrapeFullBaseOriginalActivity;
import com.talsavia.ptsdk.utils.DebugLog;

public class TestActivity2 extends GrapeBaseActivity {
	private TextView statusText;
	private ImageView touchImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		statusText = (TextView) findViewById(R.id.logText);
		touchImage = (ImageView) findViewById(R.id.buttonImage);
		touchImage.setOnTouchListener(new TestActivity2TouchListener(this));
	}
	/**
	 * Every touch event is logged; only a gesture's down starts the activity, so one gesture
	 * launches one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DebugLog.logTouchEvent("TestActivity2", event, statusText);
		// An intent is built for every touch event, but it is used only on a down, so move and up
		// events in the same gesture do not launch a second screen.
		Intent intent = new Intent();
		intent.setClass(this, GrapeFullBaseOriginalActivity.class);
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			this.startActivity(intent);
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
