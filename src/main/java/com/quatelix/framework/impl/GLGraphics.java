package com.quatelix.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * A helper class for AndroidGame, storing the current GL10 object
 * and exposing the size of the GLSurface, as well as getter
 * methods.
 *
 */
public final class GLGraphics {
    GLSurfaceView glView;
    /**
     * Set by AndroidGame.onSurfaceCreated; null until the first surface exists.
     */
    GL10 gl;

    GLGraphics(GLSurfaceView glView) {
        this.glView = glView;
    }

    public final GL10 getGL() {
    	return gl;
    }

    /**
     * Size of the view in pixels; 0 before the view is laid out.
     */
    public final int getWidth() {
    	return glView.getWidth();
    }

    public final int getHeight() {
    	return glView.getHeight();
    }	
}
