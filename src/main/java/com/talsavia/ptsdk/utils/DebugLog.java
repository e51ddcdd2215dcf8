package com.talsavia.ptsdk.utils;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The SDK's log: lines go to android.util.Log under one tag as "&lt;tag&gt;: &lt;msg&gt;". The event
 * loggers also show their line in a TextView when one is given.
 */
public class DebugLog {
	/**
	 * Process-wide: setEnabled and setTag affect every caller until init() restores the defaults.
	 */
	private static boolean enabled = true;
	private static String logTag = "ptsdk";

	/** Back to the defaults: on, tag "ptsdk". */
	public static void init() {
		enabled = true;
		logTag = "ptsdk";
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void setTag(String tag) {
		logTag = tag;
	}

	/**
	 * Info level; debug() writes the same line at debug level.
	 */
	public static void log(String tag, String msg) {
		if (enabled) {
			Log.i(logTag, tag + ": " + msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(logTag, tag + ": " + msg);
		}
	}

	/**
	 * The TextView gets the line even when logging is off; only the Log call depends on enabled.
	 */
	private static void show(String tag, String line, TextView view) {
		log(tag, line);
		if (view != null) {
			view.setText(line);
		}
	}

	public static void logMotionEvent(String tag, MotionEvent e, TextView view) {
		show(tag, "motion action=" + e.getAction() + " x=" + e.getX() + " y=" + e.getY()
				+ " device=" + e.getDeviceId() + " source=" + e.getSource(), view);
	}

	/**
	 * Same fields as logMotionEvent; only the "touch" prefix tells the two apart.
	 */
	public static void logTouchEvent(String tag, MotionEvent e, TextView view) {
		show(tag, "touch action=" + e.getAction() + " x=" + e.getX() + " y=" + e.getY()
				+ " device=" + e.getDeviceId() + " source=" + e.getSource(), view);
	}

	public static void logKeyEvent(String tag, KeyEvent e, TextView view) {
		show(tag, "key action=" + e.getAction() + " code=" + e.getKeyCode() + " repeat=" + e.getRepeatCount()
				+ " device=" + e.getDeviceId() + " source=" + e.getSource(), view);
	}

	/**
	 * Same output as logKeyEvent.
	 */
	public static void logEvent(String tag, KeyEvent e, TextView view) {
		logKeyEvent(tag, e, view);
	}
}
