/*
 * Defines polled touch input: a view touch listener that also exposes queued events and
 * per-pointer state.
 */
package com.quatelix.framework.impl;

import android.view.View;

import java.util.List;

import unnamed.TouchEvent;

public interface TouchInput extends View.OnTouchListener {
	public List<TouchEvent> consumeEvents();
    public boolean isPressed(int pointer);
    public int getPointerX(int pointer);
    public int getPointerY(int pointer);
}
