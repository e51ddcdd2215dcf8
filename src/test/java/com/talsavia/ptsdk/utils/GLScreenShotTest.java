/*
 * Checks GLScreenShot's request handling with the recording GL. A request is served by one later
 * processFrame at most, and the frame goes to the listener as a bitmap in mode 2 or as a saved
 * file path in mode 1. GLScreenShot is a singleton, so its size, listener and mode carry over
 * between the steps of this test.
 */
package com.talsavia.ptsdk.utils;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.talsavia.ptsdk.core.CoreSingletons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import glhost.RecordingGL;

/** GLScreenShot driven with the GL10 stand-in, as a renderer would call it after each frame. */
@RunWith(RobolectricTestRunner.class)
public class GLScreenShotTest {
	Bitmap captured;
	String saved;

	final ScreenShotListener listener = new ScreenShotListener() {
		public void onCaptured(Bitmap bitmap) {
			captured = bitmap;
		}

		public void onSaved(String path) {
			saved = path;
		}
	};

	@Test
	public void requestedFrameIsReadOnceAndHandedOnOrSaved() {
		// Context for the SDK; the saved file is expected in its files directory.
		CoreSingletons.Bootstrap.context = RuntimeEnvironment.getApplication();
		RecordingGL gl = new RecordingGL();
		GLScreenShot shot = GLScreenShot.getInstance();
		shot.setWidthHeight(4, 2);
		shot.setListener(null);
		shot.requestShot();
		// With no listener, the request is dropped rather than kept for later.
		shot.processFrame(gl.gl); // no listener: the request is dropped
		shot.setListener(listener);
		shot.processFrame(gl.gl);
		// No pixels were read, so the dropped request is not served by the later frame either.
		assertEquals(0, gl.count("glReadPixels"));

		shot.setMode(2);
		shot.requestShot();
		shot.processFrame(gl.gl);
		// The second frame after one request reads nothing more.
		shot.processFrame(gl.gl);
		assertEquals(1, gl.count("glReadPixels"));
		assertEquals(4, captured.getWidth());
		assertEquals(2, captured.getHeight());

		shot.setMode(1);
		shot.requestShot();
		shot.processFrame(gl.gl);
		assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "s.jpg").getPath(), saved);
		assertTrue(new File(saved).length() > 0);
	}
}
