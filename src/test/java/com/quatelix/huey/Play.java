/*
 * Runs the app under Robolectric from a text script and prints a status line after each step. It
 * starts a local UpdateServer, opens the launcher activity or a named one through the package
 * manager, then turns script lines into touches in 480x320 game units, key presses, frame runs and
 * lifecycle calls. frames() draws the game whenever the current activity is an AndroidGame,
 * advances the main looper, and follows implicit intents to the activity that answers them, so a
 * script carries on across activity changes. report() reads the current screen and GameProgress by
 * reflection.
 */
package com.quatelix.huey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.quatelix.framework.impl.AndroidGame;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import glhost.RecordingGL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import unnamed.Screen;
import updateserver.UpdateServer;

/**
 * Starts the program as its users do and plays it from a script (README, "Start"):
 * mvn -B -q test -Dtest=Play -Dscript=play/example.txt [-Dactivity=com.talsavia.ptsdk.test.TestActivity]
 * It plays the host's part: it starts the launcher, follows the activities that it starts, and
 * calls the game's renderer with the GL10 stand-in, frame after frame.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    static final float FRAME = 1 / 60f;
    final RecordingGL gl = new RecordingGL();
    final PrintStream out;
    /**
     * Replaced by open() each time an activity is followed; step, frames and report all act on the
     * current one.
     */
    ActivityController<? extends Activity> controller;
    View touchView;
    /**
     * The last touched point, which release reuses so a hold can be ended without repeating its
     * coordinates.
     */
    float lastX, lastY;

    public Play() {
        this(System.out);
    }

    Play(PrintStream out) {
        this.out = out;
    }

    @Test
    public void play() throws Exception {
        // The script path and the activity class come from system properties; without -Dactivity
        // the launcher intent is used.
        run(Files.readAllLines(Paths.get(System.getProperty("script", "play/example.txt"))), System.getProperty("activity"));
    }

    void run(List<String> script, String activity) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        UpdateServer server = new UpdateServer();
        // Binding is retried every 100 ms, with 600 sleeps at most, about a minute, before the
        // BindException is rethrown.
        for (int i = 0; ; i++) {
            try { // another build's stand-in may hold its port for a moment
                server.start();
                break;
            } catch (java.net.BindException e) {
                if (i == 600) throw e;
                Thread.sleep(100);
            }
        }
        try {
            // With no activity named, the intent is ACTION_MAIN in the launcher category,
            // restricted to this package; otherwise it names the class directly.
            Intent start = activity == null
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                    : new Intent().setClassName(RuntimeEnvironment.getApplication(), activity);
            open(start);
            report("start");
            for (String line : script) {
                // Lines are split on whitespace; blank lines and lines starting with # are
                // skipped, and unknown commands are printed but not reported.
                String[] w = line.trim().split("\\s+");
                if (w[0].isEmpty() || w[0].startsWith("#")) continue;
                if (!step(w)) {
                    out.println("unknown line, skipped: " + line);
                    continue;
                }
                report(line.trim());
            }
            out.println("GL draw calls: " + gl.count("glDrawElements"));
        } finally {
            // The server stops even when a step throws.
            server.stop();
        }
    }

    boolean step(String[] w) throws Exception {
        switch (w[0]) {
        case "frames": frames(Integer.parseInt(w[1])); return true;
        // A tap is a down and an up at the same point, then one frame in which the game can act on
        // both.
        case "tap": touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2])); touch(MotionEvent.ACTION_UP, f(w[1]), f(w[2])); frames(1); return true;
        case "drag":
            touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2]));
            frames(1);
            // The move is cut into ten equal steps with a frame after each: from 100,100 to
            // 200,150 the first move lands at 110,105.
            for (int i = 1; i <= 10; i++) {
                touch(MotionEvent.ACTION_MOVE, f(w[1]) + (f(w[3]) - f(w[1])) * i / 10, f(w[2]) + (f(w[4]) - f(w[2])) * i / 10);
                frames(1);
            }
            touch(MotionEvent.ACTION_UP, f(w[3]), f(w[4]));
            frames(1);
            return true;
        // hold leaves the finger down for the given number of frames; release lifts it at lastX,
        // lastY.
        case "hold": touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2])); frames(Integer.parseInt(w[3])); return true;
        case "release": touch(MotionEvent.ACTION_UP, lastX, lastY); frames(1); return true;
        case "key":
            // The word after key is a KeyEvent constant name without its prefix, so key BACK gives
            // KEYCODE_BACK; an unknown name makes the whole line unknown.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[1]);
            if (code == KeyEvent.KEYCODE_UNKNOWN) return false;
            Activity a = controller.get();
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            frames(1);
            return true;
        // Pause goes through glWhile, so frames keep being drawn while the activity pauses.
        case "pause": glWhile(() -> controller.pause()); return true;
        case "resume":
            controller.resume();
            // After resume the game gets the surface-created callback again before the next frame.
            if (controller.get() instanceof AndroidGame) ((AndroidGame) controller.get()).onSurfaceCreated(gl.gl, null);
            frames(1);
            return true;
        default: return false;
        }
    }

    static float f(String s) {
        return Float.parseFloat(s);
    }

    /** Starts the activity that answers the intent, as the system would. */
    void open(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) throw new IllegalStateException("no activity answers " + intent);
        Class<? extends Activity> c = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume; idling the looper then runs
        // posted messages before the view tree is searched.
        controller = Robolectric.buildActivity(c, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        touchView = HueyDriver.glView(controller.get().getWindow().getDecorView());
        // Without a GLSurfaceView in the tree, touches go to the decor view.
        if (touchView == null) touchView = controller.get().getWindow().getDecorView();
        if (controller.get() instanceof AndroidGame) ((AndroidGame) controller.get()).onSurfaceCreated(gl.gl, null);
    }

    /** N steady frames: the main looper's clock moves on, the game draws, a started activity is followed. */
    void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            if (controller.get() instanceof AndroidGame) {
                AndroidGame game = (AndroidGame) controller.get();
                // lastFrameTime is set one frame back, so each draw sees a delta of 1/60 second
                // whatever real time passed between calls.
                HueyDriver.field(AndroidGame.class, "lastFrameTime").setLong(game, System.nanoTime() - (long) (FRAME * 1e9));
                game.onDrawFrame(gl.gl);
            } else {
                Thread.sleep(2); // the launcher's network threads run in real time
            }
            // Each frame moves the looper clock on by 16 ms, so posted delays advance with the
            // frame count.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            // Only intents with no explicit component that some activity resolves are followed,
            // and the new activity replaces controller.
            if (next != null && next.getComponent() == null
                    && RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0) != null) {
                out.println("started: " + next.getAction());
                open(next);
            }
        }
    }

    /** Runs a lifecycle call of the UI thread while a GL thread keeps drawing, as the pause handshake needs. */
    void glWhile(Runnable ui) throws Exception {
        if (!(controller.get() instanceof AndroidGame)) {
            ui.run();
            return;
        }
        AndroidGame game = (AndroidGame) controller.get();
        // The loop draws until interrupted once the UI call returns; join waits for its last
        // frame, so nothing is drawing when the next step starts.
        Thread glThread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) game.onDrawFrame(gl.gl);
        });
        glThread.start();
        ui.run();
        glThread.interrupt();
        glThread.join();
    }

    /** A MotionEvent at game coordinates x, y (480x320, y grows upwards) on the view that takes touches. */
    void touch(int action, float x, float y) {
        lastX = x;
        lastY = y;
        MotionEvent e = MotionEvent.obtain(0, 0, action, x * touchView.getWidth() / 480f, (1 - y / 320f) * touchView.getHeight(), 0);
        touchView.dispatchTouchEvent(e);
        e.recycle();
    }

    void report(String line) throws Exception {
        StringBuilder s = new StringBuilder("> ").append(line).append(" | ").append(controller.get().getClass().getSimpleName());
        if (controller.get() instanceof AndroidGame) {
            Screen screen = (Screen) HueyDriver.field(AndroidGame.class, "screen").get(controller.get());
            // The screen's class name is printed without the com.quatelix. prefix, followed by any
            // declared state or stage field and its value.
            s.append(" | ").append(screen.getClass().getName().replace("com.quatelix.", ""));
            for (Field f : screen.getClass().getDeclaredFields())
                if (f.getName().equals("state") || f.getName().equals("stage")) {
                    f.setAccessible(true);
                    s.append(' ').append(f.getName()).append(' ').append(f.get(screen));
                }
            // Stars counts the five star flags of the current level; world and level are printed
            // one-based, then ads removed when unusedFlagF is set, else ads on.
            LevelProgress level = GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel];
            int stars = 0;
            for (boolean star : new boolean[] {level.star1, level.star2, level.star3, level.star4, level.star5}) stars += star ? 1 : 0;
            s.append(" | world ").append(GameProgress.currentWorld + 1).append(" level ").append(GameProgress.currentLevel + 1)
                    .append(" coins ").append(GameProgress.coins).append(" lives ").append(GameProgress.lives)
                    .append(" stars ").append(stars).append(GameProgress.unusedFlagF ? " ads removed" : " ads on");
        }
        out.println(s);
    }
}
