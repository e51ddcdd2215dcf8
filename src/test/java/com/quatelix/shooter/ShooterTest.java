/*
 * Drives the shooter end to end through the launcher activity, then checks the ship, the waves,
 * the bullets, the pause menu and the GL calls. Setup builds HueyGame under Robolectric, takes its
 * GL view by reflection, hands the game a recording GL10 and shows the world map. Each test then
 * enters the shooter with a tap. fingers turns 480x320 game units with y pointing up into view
 * pixels with y pointing down and dispatches them as multi-touch events. frame backdates
 * lastFrameTime so the next onDrawFrame sees a chosen delta. GameProgress.shooterUnlocked is a
 * static flag, so each test sets the value it needs before tapping.
 */
package com.quatelix.shooter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.quatelix.framework.impl.AndroidGame;
import com.quatelix.huey.GameProgress;
import com.quatelix.huey.HueyGame;
import com.quatelix.huey.WorldMapScreen;

import glhost.RecordingGL;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.Screen;

/**
 * The shooter as the player reaches it: HueyGame runs under Robolectric, the GL10 stand-in plays the
 * GL host, and touches given in 480x320 game units (y up) go to the game's view as MotionEvents.
 */
@RunWith(RobolectricTestRunner.class)
public class ShooterTest {
	/**
	 * Kept so that lifecycle steps such as pause and resume can be driven later in a test.
	 */
	ActivityController<HueyGame> app;
	HueyGame game;
	View view;
	/**
	 * Records the GL10 calls by name; tests compare counts such as glGenTextures taken before and
	 * after an action.
	 */
	final RecordingGL gl = new RecordingGL();

	@Before
	public void start() throws Exception {
		// Gives every media player a duration of 3,600,000 ms and no preparation delay, so the
		// game's audio can be prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		// setup() runs create, start and resume, so the activity is already resumed before any
		// frame is drawn.
		app = Robolectric.buildActivity(HueyGame.class).setup();
		game = app.get();
		// Runs whatever the main looper queued during startup before the view field is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The GL view is private to AndroidGame; all touches below are dispatched straight to it.
		view = (View) field(game, AndroidGame.class, "glView");
		// Robolectric has no GL surface, so the surface callback is called by hand with the
		// recording GL, and before any screen is set.
		game.onSurfaceCreated(gl.gl, null);
		// the world map, as the level intro hands on to it
		game.setScreen(new WorldMapScreen(game));
	}

	@After
	public void end() {
		game.getAudio().Dispose();
	}

	/**
	 * Reads a private field declared on class c itself, not on a subclass, which is why callers
	 * pass AndroidGame.class rather than game.getClass().
	 */
	static Object field(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Tests compare the screen by identity to tell when the game has switched to another one.
	 */
	Screen screen() throws Exception {
		return (Screen) field(game, AndroidGame.class, "screen");
	}

	/**
	 * Makes the next frame's delta equal to seconds by moving lastFrameTime that far into the past
	 * just before onDrawFrame. For example, frame(0.061f) sets it 61,000,000 ns back.
	 */
	void frame(float seconds) throws Exception {
		Field f = AndroidGame.class.getDeclaredField("lastFrameTime");
		f.setAccessible(true);
		f.setLong(game, System.nanoTime() - (long) (seconds * 1e9));
		game.onDrawFrame(gl.gl);
	}

	/** Fingers at the points x0, y0, x1, y1, ... go down (down) or up one after another. */
	void fingers(boolean down, float... xy) {
		// One finger per x,y pair; an odd trailing value is ignored.
		int n = xy.length / 2;
		// Going down, the pointer count k climbs from 1 to n, so each event adds the next finger;
		// going up, it falls from n to 1, so the last finger lifts first. For n = 3 going down,
		// this sends DOWN, then POINTER_DOWN index 1, then POINTER_DOWN index 2.
		for (int k = down ? 1 : n; down ? k <= n : k >= 1; k += down ? 1 : -1) {
			MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[k];
			MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[k];
			for (int i = 0; i < k; i++) {
				ids[i] = new MotionEvent.PointerProperties();
				// Pointer ids equal their indices, so the finger from pair i keeps id i in every
				// event of the sequence.
				ids[i].id = i;
				at[i] = new MotionEvent.PointerCoords();
				// x scales by view width over 480. y is flipped because game y points up: game y
				// 320 lands at the view's top (0) and game y 0 at its bottom.
				at[i].x = xy[2 * i] * view.getWidth() / 480f;
				at[i].y = (1 - xy[2 * i + 1] / 320f) * view.getHeight();
			}
			// One pointer uses plain DOWN or UP. More pointers use POINTER_DOWN or POINTER_UP,
			// with the changing pointer's index (k - 1) shifted into the action's index bits.
			int action = k == 1 ? (down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP)
					: (down ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP) | (k - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			// Each event carries all k current pointers, with pressure and size 1, no meta state
			// and event times 0.
			MotionEvent e = MotionEvent.obtain(0, 0, action, k, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
			view.dispatchTouchEvent(e);
			// Events from obtain come from a pool, so each is returned once it has been
			// dispatched.
			e.recycle();
		}
	}

	void tap(float x, float y) throws Exception {
		fingers(true, x, y);
		fingers(false, x, y);
		// One frame lets the game process the queued down and up.
		frame(1 / 60f);
	}

	/** Taps the shooter spot on the world map with the shooter unlocked. */
	GameScreen enter() throws Exception {
		// Set before the tap, because the flag outlives the test and would otherwise depend on
		// test order.
		GameProgress.shooterUnlocked = true;
		// Top-centre game point, where the world map places the shooter spot.
		tap(240, 300);
		return (GameScreen) screen();
	}

	/**
	 * Encodes active enemies in list order as W for an invulnerable one, otherwise as the letter
	 * at its moveMode in "?LSC" (1 is L, 2 is S, 3 is C). Inactive enemies are skipped, so a
	 * cleared manager gives "".
	 */
	static String enemies(EnemyManager m) {
		String s = "";
		for (Enemy e : m.enemies)
			if (e.active)
				s += e.invulnerable ? "W" : "?LSC".charAt(e.moveMode);
		return s;
	}

	static int active(Iterable<Bullet> bullets) {
		int n = 0;
		for (Bullet b : bullets)
			n += b.active ? 1 : 0;
		return n;
	}

	/**
	 * Clears the field so that the next string holds only enemies spawned afterwards.
	 */
	static void clear(EnemyManager m) {
		for (Enemy e : m.enemies)
			e.active = false;
	}

	@Test
	public void theWorldMapOpensTheShooterOnceItIsUnlocked() throws Exception {
		// While locked, the same tap must leave the world map in place.
		GameProgress.shooterUnlocked = false;
		tap(240, 300);
		assertTrue(screen() instanceof WorldMapScreen);
		// Texture count before entering; the shooter screen must create at least one more texture.
		int textures = gl.count("glGenTextures");
		GameScreen s = enter();
		assertEquals(GameState.Running, s.state);
		assertTrue(gl.count("glGenTextures") > textures);
		int draws = gl.count("glDrawElements");
		// A running frame issues exactly one glDrawElements, meaning the whole scene is drawn in
		// one batch.
		frame(1 / 60f);
		assertEquals(draws + 1, gl.count("glDrawElements"));
	}

	@Test
	public void padsSteerAndFireTogetherAtMostOneVolleyPerThirdOfASecond() throws Exception {
		GameScreen s = enter();
		float y = s.ship.position.y;
		// The up pad sits at (32, 96) and the fire pad at (448, 32).
		fingers(true, 32, 96, 448, 32); // up pad and fire pad held together
		frame(0.061f);
		// The up pad moves the ship 4 units per frame.
		assertEquals(y + 4, s.ship.position.y, 0);
		String volley = "";
		for (Bullet b : s.enemies.bullets)
			if (b.active)
				volley += b.velocity.x + "/" + b.velocity.y + " ";
		// A volley has three bullets, all moving 4 in x per step: one straight, one with y -4 and
		// one with y +4.
		assertEquals("4.0/0.0 4.0/-4.0 4.0/4.0 ", volley);
		for (int i = 0; i < 4; i++)
			frame(0.061f); // 0.244 s: the cooldown still runs
		// Four more frames put 0.244 s after the volley, still inside the cooldown, so only the
		// first three bullets exist.
		assertEquals(3, active(s.enemies.bullets));
		frame(0.061f);
		assertEquals(6, active(s.enemies.bullets));
		// Six frames at 4 units each: 6 x 4 = 24.
		assertEquals(y + 24, s.ship.position.y, 0);
		fingers(false, 32, 96, 448, 32);
		fingers(true, 32, 32); // the down pad, 64 below the up pad
		frame(0.061f);
		// The down pad alone takes the ship 4 back: 24 - 4 = 20.
		assertEquals(y + 20, s.ship.position.y, 0);
		fingers(false, 32, 32);
		// Two fingers rest on a point with no pad and the third is on the down pad. The ship still
		// moves down, so the pads are read from every pointer, not just the first.
		fingers(true, 300, 200, 300, 200, 32, 32); // a third finger on the down pad
		frame(0.061f);
		assertEquals(y + 16, s.ship.position.y, 0);
	}

	@Test
	public void thePausePadOpensResumeRestartAndMenu() throws Exception {
		GameScreen s = enter();
		// The pause pad is at the bottom centre.
		tap(240, 32);
		assertEquals(GameState.Paused, s.state);
		float clock = s.waveTimer;
		// A 6 s frame while paused must neither advance waveTimer nor spawn a wave.
		frame(6);
		assertEquals(clock, s.waveTimer, 0);
		assertEquals("", enemies(s.enemies));
		// The pause menu buttons lie on y 160: resume at x 310, restart at x 240, menu at x 170.
		tap(310, 160);
		assertEquals(GameState.Running, s.state);
		tap(240, 32);
		tap(240, 160);
		GameScreen again = (GameScreen) screen();
		// Restart builds a new GameScreen rather than resetting the old one.
		assertNotSame(s, again);
		assertEquals(GameState.Running, again.state);
		tap(240, 32);
		tap(170, 160);
		assertTrue(screen() instanceof WorldMapScreen);
	}

	@Test
	public void wavesComeEveryFiveSecondsInACycleOfSeven() throws Exception {
		GameScreen s = enter();
		// At 4.9 s there is no wave yet. Adding 0.2 s crosses 5 s, and each later 5.1 s step
		// crosses the next 5 s boundary.
		frame(4.9f);
		assertEquals("", enemies(s.enemies));
		// The eighth wave repeats the first, which makes the cycle seven long.
		String[] waves = { "SSSSS", "CCCCC", "LLLLL", "SSSSSSSSS", "WWLLWW", "LLLL", "LLLL", "SSSSS" };
		for (int i = 0; i < waves.length; i++) {
			frame(i == 0 ? 0.2f : 5.1f);
			assertEquals("wave " + (i + 1), waves[i], enemies(s.enemies));
			if (i == 2) { // wave 3 flies down and left, 1 and 2 units a frame, and is freed below the screen
				Enemy first = s.enemies.enemies.get(0);
				float x = first.position.x, y = first.position.y;
				// Even a 0.001 s frame moves the enemy a full 1 left and 2 down, so this motion is
				// per frame, not scaled by time.
				frame(0.001f);
				assertEquals(x - 1, first.position.x, 0);
				assertEquals(y - 2, first.position.y, 0);
				// 270 more frames move it 540 units down, far past the 320-high screen.
				for (int f = 0; f < 270; f++)
					frame(0.001f);
				assertEquals("", enemies(s.enemies));
			}
			clear(s.enemies);
		}
	}

	@Test
	public void bulletsKillAnOrbWithThreeHitsForTwentyFivePointsAndAnExplosion() throws Exception {
		GameScreen s = enter();
		s.enemies.spawnWave(6); // a column of four orbs; the straight shots meet the one at y 190
		// Stores each debris piece's next x. After one frame it must equal that x, or 480 where
		// the value would be below 0, so debris leaving the left edge reappears at the right.
		float[] debris = new float[50];
		for (int i = 0; i < 50; i++)
			debris[i] = s.enemies.debris.get(i).position.x + s.enemies.debris.get(i).velocity.x;
		fingers(true, 448, 32);
		frame(0.061f);
		for (int i = 0; i < 50; i++)
			assertEquals(debris[i] < 0 ? 480 : debris[i], s.enemies.debris.get(i).position.x, 0);
		// Index 3 is taken as the orb at y 190, which the straight shots meet.
		Enemy orb = s.enemies.enemies.get(3);
		int frames = 1;
		// Capped at 200 frames so that a miss fails the assertion instead of looping forever.
		while (orb.health == 3 && frames++ < 200)
			frame(0.05f);
		assertEquals(2, orb.health);
		while (orb.active && frames++ < 200)
			frame(0.05f);
		assertEquals(25, s.ship.score);
		// One kill is worth 25, and the other three orbs remain.
		assertEquals("LLL", enemies(s.enemies));
		fingers(false, 448, 32);
		Crosshair blast = s.enemies.explosions.get(0);
		assertTrue(blast.active);
		// Still active after four frames (0.244 s) and gone after the fifth (0.305 s), which
		// covers five animation frames of 0.06 s (0.3 s).
		for (int i = 0; i < 4; i++)
			frame(0.061f);
		assertTrue(blast.active);
		frame(0.061f); // five frames of 0.06 s have played
		assertFalse(blast.active);
	}

	@Test
	public void anEnemyTouchingTheShipStoresTheScoreAndShowsTheWorldMap() throws Exception {
		GameScreen s = enter();
		// Set beforehand so that the stored shooterPoints can be traced back to it.
		s.ship.score = 75;
		int deleted = gl.count("glDeleteTextures");
		frame(5.1f); // wave 1 ripples into the ship
		// Up to 400 tiny frames, stopping as soon as the screen changes.
		for (int i = 0; i < 400 && screen() == s; i++)
			frame(0.001f);
		assertTrue(screen() instanceof WorldMapScreen);
		assertEquals(75, GameProgress.shooterPoints);
		// Leaving the shooter deletes exactly one texture.
		assertEquals(deleted + 1, gl.count("glDeleteTextures"));
	}

	@Test
	public void hitsAndTheShipCollisionFollowTheBoxes() throws Exception {
		GameScreen s = enter();
		EnemyManager m = s.enemies;
		clear(m);
		m.spawnWave(5);
		for (int i = 0; i < 40; i++)
			m.update(0, s.ship); // in from x 512 to 472: bullets beyond x 480 are freed
		Enemy wall = m.enemies.get(0), orb = m.enemies.get(2);
		for (int i = 0; i < 4; i++) {
			// each bullet lands on the enemy after one move (bullets 4 right, enemies 1 left)
			m.fireBullet((int) wall.position.x - 4, (int) wall.position.y + 1, 0, 0);
			if (i < 3)
				m.fireBullet((int) orb.position.x - 4, (int) orb.position.y + 1, 0, 0);
			m.update(0, s.ship);
			// Every bullet that hits is freed in that same update.
			assertEquals(0, active(m.bullets));
			// The orb dies on its third hit (i = 2), while the invulnerable wall survives all
			// four.
			assertEquals(i < 2, orb.active);
		}
		assertTrue(wall.active);
		// Only the orb scores, giving 25.
		assertEquals(25, s.ship.score);
		// the ship's box is 54x41 from its position
		Enemy e = new Enemy();
		float sx = s.ship.position.x, sy = s.ship.position.y;
		// Each case is dx, dy of a 26x26 enemy from the ship, then 1 for a hit. dx 54 misses and
		// 53 hits; dy 41 misses and 40 hits; dx -26 misses and (-25, -25) hits. Boxes that only
		// touch at an edge therefore do not collide.
		int[][] cases = { { 54, 0, 0 }, { 53, 0, 1 }, { 0, 41, 0 }, { 0, 40, 1 }, { -26, 0, 0 }, { -25, -25, 1 } };
		for (int[] c : cases) {
			// Reset so that each case is judged on its own.
			s.ship.hit = false;
			e.spawn(0, (int) sx + c[0], (int) sy + c[1], 26, 26, 0, 0, 0, Enemy.MOVE_STATIC, false);
			e.update(0, s.ship);
			assertEquals(c[0] + "," + c[1], c[2] == 1, s.ship.hit);
		}
	}

	@Test
	public void runningDrawsEverythingInOneBatchAndPausedOnlyTheHudAndMenu() throws Exception {
		GameScreen s = enter();
		// Private count of sprites the renderer's batcher holds after the last frame.
		Field sprites = unnamed.SpriteBatcher.class.getDeclaredField("numSprites");
		sprites.setAccessible(true);
		gl.clear();
		frame(1 / 60f);
		assertEquals(1, gl.count("glDrawElements"));
		// One blend setup per frame as well.
		assertEquals(1, gl.count("glBlendFunc"));
		// 50 debris, the ship, panel, life icon, 4 pads, 5 digit slots and the score "0"
		assertEquals(63, sprites.getInt(s.renderer));
		tap(240, 32);
		gl.clear();
		frame(1 / 60f);
		assertEquals(1, gl.count("glDrawElements"));
		// panel, life icon, 5 digit slots and the 3 menu buttons
		assertEquals(10, sprites.getInt(s.renderer));
	}

	@Test
	public void theSheetIsReloadedOnResumeAndFreedWhenTheAppEnds() throws Exception {
		GameScreen s = enter();
		// onDrawFrame runs on its own thread while the lifecycle runs on the test thread, so pause
		// and resume race with drawing; the thread is stopped in finally.
		AtomicBoolean running = new AtomicBoolean(true);
		Thread glThread = new Thread(() -> {
			while (running.get())
				game.onDrawFrame(gl.gl);
		});
		glThread.start();
		try {
			int made = gl.count("glGenTextures"), deleted = gl.count("glDeleteTextures");
			app.pause();
			// Pausing alone creates no texture.
			assertEquals(made, gl.count("glGenTextures"));
			app.resume();
			// A new surface after resume recreates the texture once, without deleting any.
			game.onSurfaceCreated(gl.gl, null);
			assertEquals(made + 1, gl.count("glGenTextures"));
			assertEquals(deleted, gl.count("glDeleteTextures"));
			// Once the activity is finishing, pause deletes the texture, and the same screen
			// object stays current.
			game.finish();
			app.pause();
			assertEquals(deleted + 1, gl.count("glDeleteTextures"));
			assertSame(s, screen());
		} finally {
			running.set(false);
			glThread.join();
		}
	}
}
