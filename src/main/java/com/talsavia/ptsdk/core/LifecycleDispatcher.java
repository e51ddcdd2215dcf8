package com.talsavia.ptsdk.core;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.utils.DebugLog;

/**
 * Receives the lifecycle and input of the SDK's screens. It keeps the current activity and its
 * last lifecycle state; it maps no keys or motions, so it consumes none.
 */
public class LifecycleDispatcher {
	private static LifecycleDispatcher instance;
	Activity activity;
	String state;

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static LifecycleDispatcher getInstance() {
		if (instance == null) {
			instance = new LifecycleDispatcher();
		}
		return instance;
	}

	/**
	 * Each event overwrites both fields, so only the latest activity and its state are kept.
	 */
	private void set(Activity act, String newState) {
		activity = act;
		state = newState;
		DebugLog.log("LifecycleDispatcher", newState + " " + act.getClass().getSimpleName());
	}

	public void onActivityCreated(Activity act) {
		set(act, "created");
	}

	public void onActivityStarted(Activity act) {
		set(act, "started");
	}

	public void onActivityResumed(Activity act) {
		set(act, "resumed");
	}

	public void onActivityPaused(Activity act) {
		set(act, "paused");
	}

	public void onActivityStopped(Activity act) {
		set(act, "stopped");
	}

	/**
	 * Always false: the caller must handle the key itself.
	 */
	public boolean handleKeyEvent(KeyEvent event) {
		return false;
	}

	/**
	 * Always false, like handleKeyEvent.
	 */
	public boolean handleMotionEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Only logs the action.
	 */
	public void onSystemKey(int action) {
		DebugLog.log("LifecycleDispatcher", "system key, action " + action);
	}

	/** The resources need no loading: ResourceLoader looks for an upgraded copy on every open. */
	public void loadResources(Activity act) {
		DebugLog.log("LifecycleDispatcher", "resources for " + act.getClass().getSimpleName());
	}
}
