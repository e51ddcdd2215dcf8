/*
 * Animates the spinner by posting itself to the view's queue every 300 ms, and each run swaps the
 * frame while running stays set.
 */
package com.talsavia.ptsdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A spinner: shows its two frames in turn, every 300 ms, while shown. Either frame may be null.
 */
public class LoadingView extends ImageView implements Runnable {
	private final Bitmap frame1;
	private final Bitmap frame2;
	private boolean running;
	private boolean second;

	public LoadingView(Context context, Bitmap frame1, Bitmap frame2) {
		super(context);
		this.frame1 = frame1;
		this.frame2 = frame2;
		setImageBitmap(frame1);
	}

	public void show() {
		setVisibility(VISIBLE);
		// The guard stops repeated show calls from starting a second callback chain, which would
		// double the swap rate.
		if (!running) {
			running = true;
			postDelayed(this, 300);
		}
	}

	public void hide() {
		// run checks the flag too, so a callback that still runs after hide posts nothing further.
		running = false;
		removeCallbacks(this);
		setVisibility(GONE);
	}

	@Override
	public void run() {
		if (running) {
			second = !second;
			setImageBitmap(second ? frame2 : frame1);
			postDelayed(this, 300);
		}
	}
}
