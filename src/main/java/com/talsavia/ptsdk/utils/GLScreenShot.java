/*
 * Captures the current OpenGL ES frame on request and delivers it either as a Bitmap or as a saved
 * JPEG path. A caller flags a capture with requestShot, supplies the frame size through
 * setWidthHeight or the EGL overload of processFrame, and calls processFrame on the GL thread each
 * frame. The next processFrame call consumes the pending flag. The GL handle is stored in a static
 * field that readPixels reads, so processFrame must set it before any read.
 */
package com.talsavia.ptsdk.utils;

import android.graphics.Bitmap;

import com.talsavia.ptsdk.core.CoreSingletons;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class GLScreenShot {
    private static GL10 glContext;
    private static GLScreenShot instance;
    private boolean shotPending = false;
    // 2: hand the bitmap to the listener, 1: save it as a JPEG file and pass the path
    private int mode = 2;
    private ScreenShotListener listener;
    int[] widths = new int[1];
    int[] heights = new int[1];


    /**
     * Reads a w by h block whose origin is the bottom-left corner, as glReadPixels uses, and
     * returns a new ARGB_8888 bitmap.
     */
    private static Bitmap readPixels(int x, int y, int w, int h) {
        DebugLog.log("GLScreenShot", "SavePixels() is called");

        int[] glPixels = new int[w * h];
        int[] bitmapPixels = new int[w * h];

        IntBuffer ib = IntBuffer.wrap(glPixels);
        ib.position(0);

        glContext.glReadPixels(x, y, w, h,
                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

        // swap red and blue channels and flip the image vertically
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int pix = glPixels[i * w + j];
                // Each int holds bytes R,G,B,A in little-endian order, for example opaque red is
                // 0xFF0000FF; moving bits 16-23 down and bits 0-7 up gives 0xFFFF0000, which is
                // opaque red in ARGB.
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                int argb = (pix & 0xff00ff00) | pr | pb;
                // GL row i from the bottom becomes bitmap row h-i-1, so with h=4 row 0 lands in
                // row 3.
                bitmapPixels[((h - i - 1)) * w + j] = argb;
            }
        }

        return Bitmap.createBitmap(bitmapPixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private boolean saveJpg(Bitmap bitmap, String strFileName) {
        try {
            DebugLog.log("GLScreenShot", "Save JPG: " + strFileName);
            FileOutputStream fos = new FileOutputStream(strFileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // True means only that the file opened; compress, flush and close results do not
            // change the return value.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Created on first call and shared by all callers afterwards.
     */
    public static GLScreenShot getInstance() {
        if (instance == null) {
            instance = new GLScreenShot();
        }
        return instance;
    }

    public void requestShot() {
        DebugLog.log("GLScreenShot", "shotScreen() is called");
        shotPending = true;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public void processFrame(EGL10 egl10, EGLDisplay eglDisplay, EGLSurface eglSurface) {
        // Writes the real surface size into the arrays that processFrame(GL10) passes to
        // readPixels.
        egl10.eglQuerySurface(eglDisplay, eglSurface, EGL10.EGL_WIDTH, widths);
        egl10.eglQuerySurface(eglDisplay, eglSurface, EGL10.EGL_HEIGHT, heights);
        // Takes the GL object from the context current on this thread, so this must run where the
        // rendering context is current.
        processFrame((GL10)egl10.eglGetCurrentContext().getGL());
    }

    public void processFrame(GL10 gl) {
        glContext = gl;
        if (shotPending) {
            if (listener != null) {
                Bitmap bitmap = readPixels(0, 0, widths[0], heights[0]);
                if (mode == 2) {
                    listener.onCaptured(bitmap);
                } else if (mode == 1) {
                    // Uses a fixed name in app storage, so each save replaces the previous file.
                    String path = CoreSingletons.Bootstrap.context.getFilesDir() + "/s.jpg";
                    // onSaved is called only if the file could be opened.
                    if (saveJpg(bitmap, path)) {
                        listener.onSaved(path);
                    }
                }
            }
            // Cleared even when no listener is set or the mode matches neither branch, so that
            // request is dropped.
            shotPending = false;
        }
    }

    public void setWidthHeight(int width, int height) {
        widths[0] = width;
        heights[0] = height;
        DebugLog.log("GLScreenShot", "setWidthHeight(): width =  " + widths[0] + "height =  " + heights[0]);
    }
}
