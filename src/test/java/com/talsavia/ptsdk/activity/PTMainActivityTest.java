/*
 * Starts the launcher activity under Robolectric against a local update server on port 80 and
 * checks what it shows and requests: the logo and spinner while waiting, the update and resource
 * queries, the self-update download and install, the stage pictures, the menu and its keys, and
 * the game-centre download. start builds the activity, then settle waits until no thread named
 * with the ptsdk prefix is alive and the main looper is idle. Assertions therefore see the state
 * after all background work. The server starts before each test and stops after settling;
 * stopServing lets tests shut it down early without a second stop.
 */
package com.talsavia.ptsdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.input.InputManager;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsavia.ptsdk.core.input.InputDeviceManager;
import com.talsavia.ptsdk.remote.RemoteControlManager;
import com.talsavia.ptsdk.widget.DownloadNoticeView;
import com.talsavia.ptsdk.widget.DownloadProgressView;
import com.talsavia.ptsdk.widget.LoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import updateserver.UpdateServer;

/** The launcher as the system starts it, against the update server's stand-in (the pom points its host here). */
@RunWith(RobolectricTestRunner.class)
public class PTMainActivityTest {
	static final String HOST = "http://front.gamecenter.example";
	final UpdateServer server = new UpdateServer();
	/**
	 * Guards against stopping the server twice.
	 */
	boolean serving;

	@Before
	public void startServer() throws Exception {
		// Retries the bind every 100 ms. After 601 attempts, about a minute, it gives up by
		// rethrowing the BindException.
		for (int i = 0; !serving; i++) {
			try { // another build's stand-in may hold port 80 for a moment
				server.start();
				serving = true;
			} catch (BindException e) {
				if (i == 600) throw e;
				Thread.sleep(100);
			}
		}
	}

	@After
	public void stopServer() throws Exception {
		// Settles first, so no SDK thread is still talking to the server when it stops.
		settle();
		stopServing();
	}

	void stopServing() {
		if (serving) server.stop();
		serving = false;
	}

	/** Lets the SDK's threads finish and their messages run. */
	static void settle() throws InterruptedException {
		// Ends only after three checks in a row, 10 ms apart, each drain the looper and find no
		// live ptsdk thread. Any busy check resets the count, because a message run on the looper
		// can start another thread.
		for (int quiet = 0; quiet < 3; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet())
				busy |= t.isAlive() && t.getName().startsWith("ptsdk");
			quiet = busy ? 0 : quiet + 1;
		}
	}

	static PTMainActivity start(Intent intent) throws Exception {
		// The update check begins during setup, and settle waits for it to finish.
		PTMainActivity a = Robolectric.buildActivity(PTMainActivity.class, intent).setup().get();
		settle();
		return a;
	}

	static RelativeLayout root(PTMainActivity a) {
		// The first child of the content frame is the launcher's own root layout.
		return (RelativeLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void key(PTMainActivity a, int code) {
		// Down then up, as one press arrives.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.contains(text)) return true;
		return false;
	}

	/**
	 * Writes a black PNG that is width pixels wide and 3 high, creating parent folders; tests tell
	 * the pictures apart by width.
	 */
	static File png(File f, int width) throws Exception {
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, 3, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	static int bannerWidth(PTMainActivity a) {
		// The width of the bitmap behind the root's first child shows which banner file was
		// loaded.
		return ((BitmapDrawable) root(a).getChildAt(0).getBackground()).getBitmap().getWidth();
	}

	@Test
	public void logoAndSpinnerUntilTheMenuTimeOut() throws Exception {
		stopServing();
		// A bare socket takes port 80 and never accepts, so the update request gets no answer.
		ServerSocket silent = new ServerSocket(80, 5, InetAddress.getByName("127.0.0.1"));
		try { // the update check waits for an answer that does not come
			PTMainActivity a = Robolectric.buildActivity(PTMainActivity.class).setup().get();
			RelativeLayout root = root(a);
			assertEquals(Color.BLACK, ((ColorDrawable) root.getBackground()).getColor());
			RelativeLayout.LayoutParams logo = (RelativeLayout.LayoutParams) root.getChildAt(0).getLayoutParams();
			assertEquals(RelativeLayout.TRUE, logo.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
			assertEquals(RelativeLayout.TRUE, logo.getRules()[RelativeLayout.CENTER_VERTICAL]);
			assertTrue(root.getChildAt(1) instanceof LoadingView);
			RelativeLayout.LayoutParams spin = (RelativeLayout.LayoutParams) root.getChildAt(1).getLayoutParams();
			assertEquals(100, spin.width);
			assertEquals(RelativeLayout.TRUE, spin.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
			assertEquals(RelativeLayout.TRUE, spin.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
			// The menu is absent at 14.9 s and present at 15.1 s, so the wait ends near 15 s.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14900));
			assertFalse(a.menuShown);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			assertTrue(a.menuShown);
		} finally {
			silent.close();
		}
	}

	@Test
	public void unzipMarkerAndLaunchSource() throws Exception {
		PTMainActivity a = start(new Intent().putExtra("ptgame", 1));
		// With the ptgame extra, an extracted folder appears under the app's data directory.
		assertTrue(new File(a.getApplicationInfo().dataDir, "files/extracted").isDirectory());
		// The source is logged as ptgame with the extra and as launcher without it.
		assertTrue(logged("source=ptgame deviceType=0"));
		start(new Intent());
		assertTrue(logged("source=launcher deviceType=0"));
	}

	@Test
	public void noUpdateThenMenu() throws Exception {
		PTMainActivity a = start(new Intent());
		// Two requests, in order: the upgrade check with version 1 and sdk 0, then the resource
		// list.
		assertEquals(Arrays.asList("/resource/upgrade/com.quatelix.huey!0/?version=1&sdk=0", "/resource/res/com.quatelix.huey!0/"), server.requests());
		assertTrue(a.menuShown);
		assertTrue(root(a).getBackground() instanceof BitmapDrawable);
		// Start has focus by default: its highlight is shown and its plain button hidden, while
		// more-games shows only its plain button.
		assertEquals(View.VISIBLE, a.startGameShadow.getVisibility());
		assertEquals(View.VISIBLE, a.moreGameButton.getVisibility());
		assertEquals(View.GONE, a.startGameButton.getVisibility());
		assertEquals(View.GONE, a.moreGameShadow.getVisibility());
	}

	@Test
	public void networkFailureMeansNoUpdate() throws Exception {
		stopServing();
		assertTrue(start(new Intent()).menuShown);
	}

	@Test
	public void updateDisabledGoesStraightToMenu() throws Exception {
		// A file of this name on external storage skips the update check, so no request reaches
		// the server.
		new File(Environment.getExternalStorageDirectory(), "ptsdkdisableupdate").createNewFile();
		assertTrue(start(new Intent()).menuShown);
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void resourceUpgradeIsUsedFirst() throws Exception {
		byte[] banner = Files.readAllBytes(png(File.createTempFile("banner", ".png"), 7).toPath());
		// A resource line maps a path under files/ptsdk to a download URL. The file is stored
		// there byte for byte and then used as the banner, width 7.
		server.setResourceList("i/g0.p=" + HOST + "/res/g0\n");
		server.serve("/res/g0", banner);
		PTMainActivity a = start(new Intent());
		assertArrayEquals(banner, Files.readAllBytes(new File(a.getFilesDir(), "ptsdk/i/g0.p").toPath()));
		assertEquals(7, bannerWidth(a));
	}

	@Test
	public void selfUpdateDownloadsThenInstalls() throws Exception {
		// The reply gives the download URL, file name and version, one per line.
		server.setUpdateReply("url=" + HOST + "/apk/new\nfile=huey-2.apk\nversion=2\n");
		server.serve("/apk/new", new byte[20000]);
		PTMainActivity a = start(new Intent());
		File apk = new File(PTMainActivity.upgradeDir + "huey-2.apk");
		assertEquals(20000, apk.length());
		// The download goes through a _tmp file, and none is left once the download completes.
		assertFalse(new File(apk.getPath() + "_tmp").exists());
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("2", a.pendingVersion);
		// After starting the install, it keeps the pending version, removes the overlay and shows
		// the menu.
		assertNull(a.overlayView);
		assertTrue(a.menuShown);
	}

	@Test
	public void failedSelfUpdateShowsNoticeThenMenu() throws Exception {
		// A URL the server does not serve, which gives a 404.
		server.setUpdateReply("url=" + HOST + "/apk/missing\n");
		PTMainActivity a = start(new Intent());
		DownloadNoticeView notice = (DownloadNoticeView) a.overlayView;
		// The notice's first child carries the failure text with the HTTP status; its third child
		// is the button into the game.
		assertEquals("下载更新失败! HTTP 404! 下次游戏启动时自动重试", ((TextView) notice.getChildAt(0)).getText().toString());
		Button button = (Button) notice.getChildAt(2);
		assertEquals("进入游戏", button.getText().toString());
		assertEquals(View.VISIBLE, button.getVisibility());
		assertFalse(a.menuShown);
		// Enter removes the notice from the layout and opens the menu.
		key(a, KeyEvent.KEYCODE_ENTER);
		assertNull(a.overlayView);
		assertNull(notice.getParent());
		assertTrue(a.menuShown);
	}

	@Test
	public void menuFollowsDpadAndRemoteKeys() throws Exception {
		PTMainActivity a = start(new Intent());
		key(a, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(View.VISIBLE, a.moreGameShadow.getVisibility());
		assertEquals(View.GONE, a.startGameShadow.getVisibility());
		// Remote keys reach the activity through the main looper, hence the settle.
		RemoteControlManager.getInstance().dispatchKey(KeyEvent.KEYCODE_DPAD_UP);
		settle();
		assertEquals(View.GONE, a.moreGameShadow.getVisibility());
		assertEquals(View.VISIBLE, a.startGameShadow.getVisibility());
	}

	@Test
	public void startGameByKeyOrClickThroughTheStagePicture() throws Exception {
		PTMainActivity a = start(new Intent());
		key(a, KeyEvent.KEYCODE_ENTER); // shows 2.p
		assertNull(shadowOf(a).getNextStartedActivity());
		key(a, KeyEvent.KEYCODE_DPAD_CENTER); // no 3.p: the game
		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals("ptsdk.action.ORIGINAL_MAIN", game.getAction());
		assertEquals("com.quatelix.huey", game.getPackage());
		assertTrue(a.isFinishing());

		// The first click shows the next stage picture and the second starts the game.
		PTMainActivity b = start(new Intent());
		b.startGameShadow.performClick();
		b.startGameShadow.performClick();
		assertEquals("ptsdk.action.ORIGINAL_MAIN", shadowOf(b).getNextStartedActivity().getAction());

		PTMainActivity c = start(new Intent()); // 2.p, 3.p and 4.p: the fourth press starts the game
		// These pictures are written after start yet still shown, so each press looks the files up
		// again.
		png(new File(c.getFilesDir(), "ptsdk/3.p"), 3);
		png(new File(c.getFilesDir(), "ptsdk/4.p"), 4);
		for (int i = 0; i < 3; i++)
			key(c, KeyEvent.KEYCODE_ENTER);
		// After three presses the width-4 picture, 4.p, is on screen.
		assertEquals(4, ((BitmapDrawable) root(c).getBackground()).getBitmap().getWidth());
		assertNull(shadowOf(c).getNextStartedActivity());
		key(c, KeyEvent.KEYCODE_ENTER);
		assertEquals("ptsdk.action.ORIGINAL_MAIN", shadowOf(c).getNextStartedActivity().getAction());
	}

	@Test
	public void moreGamesDownloadsTheGameCentre() throws Exception {
		PTMainActivity a = start(new Intent());
		// Down moves focus to more games, and Enter starts the download.
		key(a, KeyEvent.KEYCODE_DPAD_DOWN);
		key(a, KeyEvent.KEYCODE_ENTER);
		assertTrue(a.overlayView instanceof DownloadProgressView);
		settle();
		assertTrue(server.requests().contains("/resource/ptsdk/?channel=gamecenter"));
		// The package is saved as pt.apk in the app's data directory, the parent of files, and
		// handed to the installer; the downloader is cleared afterwards.
		File apk = new File(a.getFilesDir().getParent(), "pt.apk");
		assertTrue(apk.length() > 0);
		assertEquals(apk.getPath(), shadowOf(a).getNextStartedActivity().getData().getPath());
		assertNull(a.overlayView);
		assertNull(a.apkDownloader);
	}

	@Test
	public void backCancelsTheDownloadAndAFailureToasts() throws Exception {
		PTMainActivity a = start(new Intent());
		// Back cancels at once: the overlay and downloader are cleared, and no install or toast
		// follows.
		a.moreGameButton.performClick();
		key(a, KeyEvent.KEYCODE_BACK);
		assertNull(a.overlayView);
		assertNull(a.apkDownloader);
		settle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());

		// With the server down, the download fails, shows a toast and closes the overlay.
		stopServing();
		a.moreGameButton.performClick();
		settle();
		assertEquals("下载失败，检查网络后请重试！", ShadowToast.getTextOfLatestToast());
		assertNull(a.overlayView);
	}

	@Test
	public void moreGamesOpensTheInstalledGameCentre() throws Exception {
		PTMainActivity a = start(new Intent());
		// With the game-centre package installed, more games opens its main activity instead of
		// downloading.
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.talsavia.ptgame";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pi.packageName;
		shadowOf(a.getPackageManager()).installPackage(pi);
		a.moreGameShadow.performClick();
		assertEquals("com.talsavia.ptgame.MainActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bannerFollowsTheInputDevice() throws Exception {
		PTMainActivity a = start(new Intent());
		for (int t = 1; t <= 4; t++)
			png(new File(a.getFilesDir(), "ptsdk/i/g" + t + ".p"), t);
		int[][] devices = { // sources, keyboard type, banner
				{ InputDevice.SOURCE_GAMEPAD, 0, 1 }, { InputDevice.SOURCE_JOYSTICK, 0, 1 },
				{ InputDevice.SOURCE_DPAD, InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC, 2 },
				{ InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD, InputDevice.KEYBOARD_TYPE_ALPHABETIC, 3 },
				{ InputDevice.SOURCE_MOUSE, 0, 4 } };
		InputManager im = a.getSystemService(InputManager.class);
		for (int[] d : devices) {
			// Device 5 is replaced each round, and the SDK is then told of it directly.
			shadowOf(im).removeInputDevice(5);
			shadowOf(im).addInputDevice(new InputDevice.Builder().setId(5).setName("dev").setSources(d[0]).setKeyboardType(d[1]).build());
			InputDeviceManager.getInstance().onInputDeviceAdded(5);
			// Gamepad and joystick give banner 1, a non-alphabetic dpad gives 2, an alphabetic
			// keyboard with a dpad gives 3, and a mouse gives 4.
			assertEquals(d[2], bannerWidth(a));
		}
	}
}
