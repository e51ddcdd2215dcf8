/*
 * Untitled, full-screen Activity base that boots the SDK singletons and reports each lifecycle
 * step to the shared LifecycleDispatcher, without running ActivityInitializer. Key events from two
 * device types, and the menu key from any device, go to the dispatcher. All other first presses
 * take the normal Activity dispatch.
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

public class GrapeFullBaseOriginalActivity extends Activity {
	private LifecycleDispatcher lifecycleManager;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		
		// Auto-repeats are consumed here, so a held key reaches neither the dispatcher nor the
		// framework after its first event.
		if (event.getRepeatCount() != 0) {
			return true;
		}

		{
			int keySourceType = InputDeviceManager.getInstance().getDeviceType(event);
			// device types 4 and 108 and the menu key go to the lifecycle dispatcher
			if (keySourceType != 4
					&& keySourceType != 108
					&& event.getKeyCode() != KeyEvent.KEYCODE_MENU) {
				// Unlike GrapeBaseOriginalActivity, keys outside the dispatcher path use the
				// framework's standard dispatch, so focused views and onKeyDown still see them.
				ret = super.dispatchKeyEvent(event);
			}
			else {
				ret = lifecycleManager.handleKeyEvent(event);
			}
		}
		return ret;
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
