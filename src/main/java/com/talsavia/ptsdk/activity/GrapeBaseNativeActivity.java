/*
 * NativeActivity base that boots the SDK singletons, fetches the shared LifecycleDispatcher and
 * reports each lifecycle step to it. It does none of the full-screen or config setup of the other
 * bases. Key and generic motion events are only logged before going straight to NativeActivity, so
 * the dispatcher never sees input here.
 */
package com.talsavia.ptsdk.activity;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.core.CoreSingletons;
import com.talsavia.ptsdk.core.LifecycleDispatcher;
import com.talsavia.ptsdk.ui.ActivityInitializer;
import com.talsavia.ptsdk.utils.DebugLog;

public class GrapeBaseNativeActivity extends NativeActivity {

    private LifecycleDispatcher lifecycleManager;

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
    	DebugLog.debug("GrapeBaseNativeActivity", "Java ->>>>>>>>>><<<<<<<<<<<<<<--- dispatchGenericMotionEvent");

        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	DebugLog.debug("GrapeBaseNativeActivity", "Java ->>>>>>>>>><<<<<<<<<<<<<<--- dispatchKeyEvent");
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreSingletons.Bootstrap.init(this);
        // Assigned in onCreate, and the later lifecycle overrides call through it, so they depend
        // on onCreate having run.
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
    	// The dispatcher is told of the stop before the framework's onStop, while start, resume
    	// and pause report after super.
    	lifecycleManager.onActivityStopped(this);
    	super.onStop();
    }

}
