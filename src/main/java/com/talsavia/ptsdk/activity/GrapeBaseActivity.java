/*
 * Base activity that sets up an untitled, full-screen window, boots the SDK singletons, passes
 * "config" to ConfigLoader and reports each lifecycle step to the shared LifecycleDispatcher. Most
 * key and generic motion events go to the dispatcher first and reach normal Activity handling only
 * when it declines them. Touch events are only logged.
 */
package com.talsavia.ptsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.talsavia.ptsdk.core.ConfigLoader;
import com.talsavia.ptsdk.core.CoreSingletons;
import com.talsavia.ptsdk.core.LifecycleDispatcher;
import com.talsavia.ptsdk.ui.ActivityInitializer;
import com.talsavia.ptsdk.utils.DebugLog;

public class GrapeBaseActivity extends Activity {

    /**
     * Shared singleton set in onCreate. It stays null until then, so every callback that uses it
     * relies on onCreate having run.
     */
    private LifecycleDispatcher lifecycleManager;

    /**
     * Public hook that runs this activity's onPause, so a caller outside the framework also
     * triggers the dispatcher's pause notification.
     */
    public void pauseActivity() {
        this.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        DebugLog.debug("GrapeBaseActivity", "----- event deviceid " + ev.getDeviceId() +"----- event source:"+ev.getSource());
        DebugLog.logMotionEvent("GrapeBaseActivity", ev, null);

        // events with device id -2 skip the lifecycle dispatcher
        if (ev.getDeviceId() == -2)
            return super.dispatchGenericMotionEvent(ev);
        else {
            if (lifecycleManager.handleMotionEvent(ev))
                return true;
            else
                return super.dispatchGenericMotionEvent(ev);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        DebugLog.logKeyEvent("GrapeBaseActivity", event, null);

        if (event.getKeyCode() == 2014) { // custom key code, always consumed
            // Only down events call the dispatcher, and up events are swallowed. Because the
            // key-code check comes before the repeat check, repeats of this code while the key is
            // held also reach onSystemKey.
            if(event.getAction() == KeyEvent.ACTION_DOWN)
            	lifecycleManager.onSystemKey(KeyEvent.ACTION_UP);
            return true;
        } else if (event.getDeviceId() == -2)
            return super.dispatchKeyEvent(event);
        else if (event.getRepeatCount() == 0) {
            if (lifecycleManager.handleKeyEvent(event))
                return true;
            else
                return super.dispatchKeyEvent(event);
        }
        // Repeated events end here and are consumed without reaching the dispatcher or the
        // framework, for example repeat count 1 while a key is held.
        return true;
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        DebugLog.debug("dispatchTouchEvent---->", "----- event deviceid " + ev.getDeviceId() +"----- event source:"+ev.getSource());
        DebugLog.logMotionEvent("GrapeBaseActivity", ev, null);
		return super.dispatchTouchEvent(ev);
	}
    
    public void resumeActivity() {
        this.onResume();
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so the no-title and full-screen
        // setup runs before the SDK initialisation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        CoreSingletons.Bootstrap.init(this);
        ConfigLoader.load(this, "config");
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
    	// The dispatcher hears about the stop before the framework's own onStop, the reverse of
    	// the order in the other callbacks.
    	lifecycleManager.onActivityStopped(this);
    	super.onStop();
    }

}
