package com.quatelix.huey;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quatelix.framework.impl.AndroidGame;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import glhost.RecordingGL;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import unnamed.Screen;

/**
 * Runs the start activity HueyGame under Robolectric and plays the GL host's part: the GL10
 * stand-in goes to onSurfaceCreated and onDrawFrame, and touches given in the 480x320 game units
 * go to the game's view as MotionEvents in view pixels.
 */
final class HueyDriver {
    final ActivityController<HueyGame> activity;
    final HueyGame game;
    final RecordingGL gl = new RecordingGL();
    final View view;

    HueyDriver() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // SerializableData fixes the save paths once per sandbox, under the first test's storage
        // root; every test keeps that root so the game's files meet, and starts without them.
        File root = new File(SerializableData.SAVE_GAME_FILE).getParentFile();
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        new File(SerializableData.SAVE_GAME_FILE).delete();
        new File(SerializableData.OPTIONS_FILE).delete();
        // The game keeps its state in statics, which outlive one test in the same sandbox.
        GameProgress.showIntro = GameProgress.tutorialOn = GameProgress.musicOn = GameProgress.soundOn = true;
        GameProgress.alwaysDisplayHud = GameProgress.showBackground = GameProgress.displayOsc = true;
        GameProgress.tutorialSelected = GameProgress.unusedFlagF = false;
        GameProgress.currentWorld = GameProgress.currentLevel = 0;
        GameProgress.selectedMode = 1;
        activity = Robolectric.buildActivity(HueyGame.class).setup();
        game = activity.get();
        shadowOf(Looper.getMainLooper()).idle();
        view = glView(game.getWindow().getDecorView());
        game.onSurfaceCreated(gl.gl, null);
    }

    static View glView(View v) {
        if (v instanceof GLSurfaceView) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = glView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    static Field field(Class<?> c, String name) throws Exception {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            return field(c.getSuperclass(), name);
        }
    }

    /** A field the test cannot reach otherwise (private state of a screen). */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        return (T) field(o.getClass(), name).get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    void close() {
        game.getAudio().Dispose();
    }

    /** Shows the screen as the screen before it hands it on. */
    <T extends Screen> T go(T next) {
        game.setScreen(next);
        return next;
    }

    /** Whether the ad banner shows (after the UI thread ran the message). */
    boolean banner() {
        shadowOf(Looper.getMainLooper()).idle();
        return game.getAdManager().getAdView().getVisibility() == View.VISIBLE;
    }

    /** The URL of the next browser intent the game started, or null. */
    String openedUrl() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(game).getNextStartedActivity();
        return i == null ? null : i.getAction() + " " + i.getDataString();
    }

    /** The screen the game shows now. */
    @SuppressWarnings("unchecked")
    <T extends Screen> T screen() throws Exception {
        return (T) field(AndroidGame.class, "screen").get(game);
    }

    /** One frame with the given delta time in seconds. */
    void frame(float seconds) throws Exception {
        field(AndroidGame.class, "lastFrameTime").setLong(game, System.nanoTime() - (long) (seconds * 1e9));
        game.onDrawFrame(gl.gl);
    }

    void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) frame(1 / 60f);
    }

    /**
     * The app goes to the background and comes back: the UI thread waits while a GL thread keeps
     * drawing, then the new surface resumes the screen.
     */
    void pauseAndResume() throws Exception {
        AtomicBoolean drawing = new AtomicBoolean(true);
        Thread glThread = new Thread(() -> {
            while (drawing.get()) game.onDrawFrame(gl.gl);
        });
        glThread.start();
        try {
            activity.pause();
        } finally {
            drawing.set(false);
            glThread.join();
        }
        activity.resume();
        game.onSurfaceCreated(gl.gl, null);
    }

    /** A MotionEvent (ACTION_DOWN, _MOVE, _UP) at game coordinates x, y (y grows upwards). */
    void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x * view.getWidth() / 480f, (1 - y / 320f) * view.getHeight(), 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Down and up at x, y, then one frame. */
    void tap(float x, float y) throws Exception {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frame(1 / 60f);
    }
}
