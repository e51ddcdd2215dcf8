/*
 * Robolectric tests of AndroidGame, run through a TestGame whose screens log their lifecycle calls
 * into one shared list, with GL calls going to a RecordingGL. They cover the order of screen
 * switches and the window flags, along with the banner layout and the accelerometer registration.
 * They also check how pause, finish and destroy meet a running frame thread, and how touches and
 * keys turn into input events. The rest covers camera mapping, file deletion, URL intents, haptic
 * feedback, banner visibility and billing.
 */
package com.quatelix.framework.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quatelix.audio.AudioService;
import com.quatelix.framework.math.Vector2;
import com.quatelix.huey.GameProgress;

import glhost.RecordingGL;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import unnamed.Camera;
import unnamed.Game;
import unnamed.Input;
import unnamed.KeyboardEvent;

@RunWith(RobolectricTestRunner.class)
public class AndroidGameTest {
	/**
	 * Synchronized because screens write to it from the frame thread while the test thread reads
	 * it. It is static, so start clears it before each test.
	 */
	static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	/** A game whose first screen is the recording screen "A". */
	public static class TestGame extends AndroidGame {
		@Override public unnamed.Screen getStartScreen() { return new Rec(this, "A"); }
		@Override public void showMessage(String message) {}
	}

	static class Rec extends Screen {
		final String name;
		Rec(Game game, String name) { super(game); this.name = name; }
		/**
		 * update(0) is logged apart so the switch test can see the zero-delta update a new screen
		 * receives.
		 */
		@Override public void update(float dt) { log.add(name + (dt == 0 ? ".update(0)" : ".update")); }
		@Override public void render() { log.add(name + ".render"); }
		@Override public void pause() { log.add(name + ".pause"); }
		@Override public void resume() { log.add(name + ".resume"); }
		@Override public void dispose() { log.add(name + ".dispose"); }
	}

	ActivityController<TestGame> controller;
	TestGame game;
	final RecordingGL gl = new RecordingGL();

	@Before public void start() {
		log.clear();
		// setup runs create, start and resume. Idling the main looper then runs whatever those
		// posted before the game is read.
		controller = Robolectric.buildActivity(TestGame.class).setup();
		idle();
		game = controller.get();
	}

	@After public void stopAudio() {
		game.getAudio().Dispose();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void onOtherThread(Runnable r) throws InterruptedException {
		Thread t = new Thread(r);
		t.start();
		t.join();
	}

	@Test public void screensSwitchInLifecycleOrder() {
		// onSurfaceCreated resumes A, and the frame updates and renders it. setScreen then pauses
		// and disposes A, resumes B and updates it with 0, before the next frame updates and
		// renders B.
		game.onSurfaceCreated(gl.gl, null);
		game.onDrawFrame(gl.gl);
		try {
			// A null screen must be refused with IllegalArgumentException, and the log shows it
			// triggers no lifecycle call.
			game.setScreen(null);
			fail();
		} catch (IllegalArgumentException expected) {}
		game.setScreen(new Rec(game, "B"));
		game.onDrawFrame(gl.gl);
		assertEquals(Arrays.asList("A.resume", "A.update", "A.render", "A.pause", "A.dispose",
				"B.resume", "B.update(0)", "B.update", "B.render"), log);
	}

	@Test public void hostIsFullScreenWithTheBannerOverTheGlView() {
		int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Masking keeps other window flags the platform sets from affecting the comparison.
		assertEquals(flags, game.getWindow().getAttributes().flags & flags);
		assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewGroup bannerRow = (ViewGroup) game.getAdManager().getAdView().getParent();
		ViewGroup content = (ViewGroup) bannerRow.getParent();
		// The GL view must be the content's first child and the banner row the later one.
		assertSame(game.glView, content.getChildAt(0));
		assertSame(bannerRow, content.getChildAt(1));
		// The row's bottom padding is the display height over 4.5, truncated; an 800-pixel height
		// gives 177.
		assertEquals((int) (game.getResources().getDisplayMetrics().heightPixels / 4.5f), bannerRow.getPaddingBottom());
	}

	@Test public void accelerometerListensOnlyWhereThereIsOne() {
		ShadowSensorManager sensors = shadowOf((SensorManager) game.getSystemService(Context.SENSOR_SERVICE));
		// Robolectric's sensor manager starts with no accelerometer, so the game's input must not
		// have registered. An AndroidInput built after one is added must register its listener.
		assertFalse(sensors.hasListener(((AndroidInput) game.getInput()).accelerometer));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		assertTrue(sensors.hasListener(new AndroidInput(game, game.glView).accelerometer));
	}

	@Test public void pauseFinishAndDestroyWaitForTheGlThreadAndFreeAudio() throws Exception {
		game.onSurfaceCreated(gl.gl, null);
		AtomicBoolean running = new AtomicBoolean(true);
		// Frames run on their own thread, so pause and finish are checked while a frame loop is
		// really running.
		Thread glThread = new Thread(() -> { while (running.get()) game.onDrawFrame(gl.gl); });
		glThread.start();
		try {
			controller.pause();
			// The screen's pause must already have run when controller.pause returns, so A.pause
			// is the last entry.
			assertEquals("A.pause", log.get(log.size() - 1));
			controller.resume();
			game.onSurfaceCreated(gl.gl, null);
			assertTrue(log.contains("A.resume"));
			// After finish, the next pause must pause the screen and then dispose it.
			game.finish();
			controller.pause();
			assertEquals(Arrays.asList("A.pause", "A.dispose"), log.subList(log.size() - 2, log.size()));
			Field f = AudioService.class.getDeclaredField("soundworker");
			f.setAccessible(true);
			// The sound worker thread stays alive through finish, and destroy must end it within
			// the 5 s join.
			Thread sounds = (Thread) f.get(game.getAudio());
			assertTrue(sounds.isAlive());
			controller.stop().destroy();
			sounds.join(5000);
			assertFalse(sounds.isAlive());
		} finally {
			// Stops and joins the frame loop even when an assertion fails, so no thread keeps
			// drawing into later tests.
			running.set(false);
			glThread.join();
		}
	}

	/**
	 * Makes a multi-pointer MotionEvent from x, y pairs, giving the pointers ids 0, 1 and so on in
	 * order. For example, four values make id 0 at the first pair and id 1 at the second.
	 */
	static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test public void touchesBecomeTouchEvents() {
		View view = game.glView;
		Input input = game.getInput();
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		// The action carries pointer index 1 in its index bits, so only the second pointer goes
		// down here.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 20, 100, 120));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 101, 121));
		// POINTER_UP with index 0 lifts pointer 0, leaving pointer 1 down at 101, 121.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 11, 21, 101, 121));
		assertEquals("[touch down, 0,10,20, touch down, 1,100,120, touch dragged, 0,11,21, touch dragged, 1,101,121,"
				+ " touch up, 0,11,21]", input.getTouchEvents().toString());
		assertFalse(input.isTouchDown(0));
		assertTrue(input.isTouchDown(1));
		assertEquals(101, input.getTouchX(1));
		assertEquals(121, input.getTouchY(1));
		// Reading the events drains them, so the second call returns an empty list.
		assertTrue(input.getTouchEvents().isEmpty());
	}

	@Test public void keysBecomeKeyEvents() {
		game.glView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.glView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		List<KeyboardEvent> events = game.getInput().getKeyEvents();
		assertEquals(2, events.size());
		// 0 is the press and 1 the release, the same coding KeyboardEvent.toString uses.
		assertEquals(0, events.get(0).type);
		assertEquals(1, events.get(1).type);
		assertEquals(KeyEvent.KEYCODE_BACK, events.get(1).keyCode);
		assertTrue(game.getInput().getKeyEvents().isEmpty());
	}

	@Test public void cameraMapsTouchToWorld() {
		Camera camera = new Camera(game.getGraphics(), 480, 320);
		// The view's centre maps to the middle of the 480 by 320 world, and the top left maps to x
		// 0, y 320. This is because touch y grows downward while world y grows upward.
		Vector2 centre = new Vector2(game.glView.getWidth() / 2f, game.glView.getHeight() / 2f);
		camera.touchToWorld(centre);
		assertEquals(240, centre.x, 0.01f);
		assertEquals(160, centre.y, 0.01f);
		Vector2 topLeft = new Vector2(0, 0);
		camera.touchToWorld(topLeft);
		assertEquals(0, topLeft.x, 0.01f);
		assertEquals(320, topLeft.y, 0.01f);
	}

	@Test public void deleteFileDeletesFromExternalRoot() throws Exception {
		File save = new File(Environment.getExternalStorageDirectory(), ".savegame");
		save.getParentFile().mkdirs();
		assertTrue(save.createNewFile());
		game.getFileIO().deleteFile(".savegame");
		assertFalse(save.exists());
	}

	@Test public void openUrlStartsAViewIntent() throws Exception {
		// openUrl is called off the main thread, and the started activity appears only after
		// idling, so the start must be posted to the main looper.
		onOtherThread(() -> game.openUrl("https://example.com/page"));
		idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/page", intent.getDataString());
	}

	@Test public void clickFeedbackIsHaptic() {
		game.getClickFeedback().trigger();
		assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(game.glView).lastHapticFeedbackPerformed());
	}

	@Test public void bannerShowsAndHidesOnTheUiThread() throws Exception {
		View banner = game.getAdManager().getAdView();
		assertEquals(View.GONE, banner.getVisibility());
		// Called from another thread, the change must wait for the main looper. Argument 0 shows
		// the banner and 1 hides it.
		onOtherThread(() -> AndroidGame.setAdVisibility(0));
		assertEquals(View.GONE, banner.getVisibility());
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		AndroidGame.setAdVisibility(1);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		// While unusedFlagF is set, showing the banner must have no effect. The finally resets it
		// because the field is static.
		GameProgress.unusedFlagF = true;
		try {
			AndroidGame.setAdVisibility(0);
			idle();
			assertEquals(View.GONE, banner.getVisibility());
		} finally {
			GameProgress.unusedFlagF = false;
		}
	}

	@Test public void billingStaysUnpaid() {
		int coins = GameProgress.coins;
		// launchPurchase must leave coins and unusedFlagF unchanged, so the banner can still be
		// shown afterward.
		game.getBillingManager().launchPurchase();
		idle();
		assertEquals(coins, GameProgress.coins);
		assertFalse(GameProgress.unusedFlagF);
		AndroidGame.setAdVisibility(0);
		idle();
		assertEquals(View.VISIBLE, game.getAdManager().getAdView().getVisibility());
	}
}
