/*
 * Activity base with an untitled, full-screen window that reports each lifecycle step to the
 * shared LifecycleDispatcher and sorts incoming keys by the device type that InputDeviceManager
 * reports. Keys from two device types go to the dispatcher. Keys from any other device are sent
 * straight to this activity's onKeyDown or onKeyUp instead of the framework's dispatch.
 */
package com.talsavia.ptsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.talsavia.ptsdk.core.CoreSingletons;
import com.talsavia.ptsdk.core.LifecycleDispatcher;
import com.talsavia.ptsdk.core.input.InputDeviceManager;
import com.talsavia.ptsdk.ui.ActivityInitializer;

public class GrapeBaseOriginalActivity extends Activity {

	private LifecycleDispatcher lifecycleManager;

	public void resumeActivity() {
		this.onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Starts as true, so repeated events and actions other than down or up are reported as
		// consumed.
		boolean ret = true;
		if (event.getRepeatCount() == 0) {
			int keySourceType = InputDeviceManager.getInstance().getDeviceType(event);
			// device types 4 and 108 go to the lifecycle dispatcher, the rest to the key callbacks
			if (keySourceType != 4 && keySourceType != 108) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Calling onKeyDown and onKeyUp directly instead of super.dispatchKeyEvent
					// skips the framework's delivery to focused views.
					ret = onKeyDown(event.getKeyCode(), event);
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					ret = onKeyUp(event.getKeyCode(), event);
				}
			}
			else {
				ret = lifecycleManager.handleKeyEvent(event);
			}
		}
		return ret;
	}
	
	/**
	 * Like resumeActivity, runs the lifecycle override so the dispatcher is notified as well as
	 * the framework.
	 */
	public void pauseActivity() {
		this.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		CoreSingletons.Bootstrap.init(this);
		lifecycleManager = LifecycleDispatcher.getInstance();
		lifecycleManager.onActivityCreated(this);
		ActivityInitializer.initialize(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		lifecycleManager.onActivityPaused(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		lifecycleManager.onActivityResumed(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		lifecycleManager.onActivityStarted(this);
	}

	@Override
	protected void onStop() {
		lifecycleManager.onActivityStopped(this);
		super.onStop();
	}
}
