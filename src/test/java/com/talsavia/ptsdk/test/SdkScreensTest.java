/*
 * Starts the SDK's test screens and base activities under Robolectric and checks how they log and
 * route input, what they start and how they finish. key builds key events with a chosen repeat
 * count and device id, device registers input device 5 with given sources, and logged searches the
 * captured log. Together they show that whether a key is consumed depends on the sending device's
 * type and the repeat count.
 */
package com.talsavia.ptsdk.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelix.huey.R;
import com.talsavia.ptsdk.activity.GrapeFullBaseOriginalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The SDK's base activities and test screens, started as declared in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

	static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.contains(text)) return true;
		return false;
	}

	/**
	 * Sets the repeat count and device id explicitly, leaving meta state at 0.
	 */
	static KeyEvent key(int action, int code, int repeat, int device) {
		long now = SystemClock.uptimeMillis();
		return new KeyEvent(now, now, action, code, repeat, 0, device, 0);
	}

	/**
	 * A single ACTION_DOWN at (10, 10), stamped with the current uptime.
	 */
	static MotionEvent touch() {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
	}

	/** Device 5 of the given sources: a mouse is type 4, a gamepad type 1. */
	static void device(Activity a, int sources) {
		InputManager im = a.getSystemService(InputManager.class);
		// Id 5 matches the device id passed to key(), so events with device 5 are looked up as
		// this device.
		shadowOf(im).addInputDevice(new InputDevice.Builder().setId(5).setName("dev").setSources(sources).build());
	}

	@Test
	public void testActivityListsGamesLogsInputAndHasButtons() throws Exception {
		ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class).setup();
		TestActivity a = c.get();
		// The info text lists the package name followed by a newline.
		assertEquals("com.quatelix.huey\n", ((TextView) a.findViewById(R.id.infoText)).getText().toString());
		// The window must be full screen.
		assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue(logged("resumed TestActivity"));
		// A plain key is consumed and logged with its action and code, and also shown at the top
		// of the log view.
		assertTrue(a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0)));
		assertTrue(logged("TestActivity: key action=0 code=29"));
		assertTrue(((TextView) a.findViewById(R.id.logText)).getText().toString().startsWith("key action=0 code=29"));
		a.findViewById(R.id.buttonImage).dispatchTouchEvent(touch());
		assertTrue(logged("TestActivity: touch action=0"));
		a.findViewById(R.id.loadButton).performClick();
		// The load button starts the original main action, and the exit button finishes the
		// activity.
		assertEquals("ptsdk.action.ORIGINAL_MAIN", shadowOf(a).getNextStartedActivity().getAction());
		a.findViewById(R.id.exitButton).performClick();
		assertTrue(a.isFinishing());
		c.pause().stop();
		assertTrue(logged("stopped TestActivity"));
	}

	@Test
	public void grapeBaseActivityConsumesKey2014AndRepeats() throws Exception {
		TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
		// Cleared so that only this test's lines are searched.
		ShadowLog.clear();
		// Key code 2014 is consumed and logged as a system key with action 1.
		assertTrue(a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, 2014, 0, 0)));
		assertTrue(logged("system key, action 1"));
		// A key with repeat 3 is consumed without reaching the activity's own key log.
		assertTrue(a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B, 3, 0)));
		assertFalse(logged("TestActivity: key"));
	}

	@Test
	public void testActivity2TouchOpensTheFullBaseActivity() throws Exception {
		TestActivity2 a = Robolectric.buildActivity(TestActivity2.class).setup().get();
		a.dispatchTouchEvent(touch());
		assertTrue(logged("TestActivity2: touch action=0"));
		assertEquals(GrapeFullBaseOriginalActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void originalActivityLogsInputAndRoutesKeysByDeviceType() throws Exception {
		TestOriginalActivity a = Robolectric.buildActivity(TestOriginalActivity.class).setup().get();
		TextView log = a.findViewById(R.id.logText);
		// A key-up with no device is consumed and shown.
		assertTrue(a.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_C, 0, 0)));
		assertTrue(log.getText().toString().startsWith("key action=1 code=31"));
		a.dispatchTouchEvent(touch());
		assertTrue(log.getText().toString().startsWith("touch action=0"));
		device(a, InputDevice.SOURCE_MOUSE); // type 4: the dispatcher's, which takes no key
		// From the mouse device a press with repeat 0 is refused and the log view keeps the touch
		// line; with repeat 1 the same key is consumed.
		assertFalse(a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D, 0, 5)));
		assertTrue(log.getText().toString().startsWith("touch"));
		assertTrue(a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D, 1, 5)));
	}

	@Test
	public void fullBaseActivityRoutesKeysByDeviceTypeAndMenu() throws Exception {
		GrapeFullBaseOriginalActivity a = Robolectric.buildActivity(GrapeFullBaseOriginalActivity.class).setup().get();
		// Without a device, Back is consumed and Menu is not. From the mouse device, Back is
		// refused at repeat 0 and consumed at repeat 2.
		assertTrue(a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0)));
		assertFalse(a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0, 0)));
		device(a, InputDevice.SOURCE_MOUSE);
		assertFalse(a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 5)));
		assertTrue(a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 2, 5)));
	}

	@Test
	public void nativeTestScreenIsDeclared() throws Exception { // it runs only with libmain.so, on a device
		// Only the manifest entry is checked, and it must be exported.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
				new ComponentName("com.quatelix.huey", TestNativeActivity.class.getName()), 0);
		assertTrue(info.exported);
	}
}
