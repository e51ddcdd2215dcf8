/*
 * Builds a centred, vertical overlay on a translucent black background with two text lines and a
 * button that stays GONE until setButtonInfo labels it and shows it. The lines come from
 * DownloadProgressView.line, and the progress text comes from DownloadProgressView.percent. So the
 * progress reads as a whole percentage, or as kilobytes when the total is unknown.
 */
package com.talsavia.ptsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The self-update notice: a text line, the download's progress and one button, hidden until
 * setButtonInfo gives it a label. ENTER or D-pad centre presses the shown button.
 */
public class DownloadNoticeView extends LinearLayout {
	final TextView largeText;
	final TextView progressText;
	final Button button;

	public DownloadNoticeView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.argb(200, 0, 0, 0));
		largeText = DownloadProgressView.line(context, "");
		progressText = DownloadProgressView.line(context, "");
		button = new Button(context);
		button.setVisibility(GONE);
		addView(largeText);
		addView(progressText);
		addView(button);
	}

	public void setLargeText(String text) {
		largeText.setText(text);
	}

	public void setProgress(long done, long total) {
		progressText.setText(DownloadProgressView.percent(done, total));
	}

	public void setButtonInfo(String label) {
		button.setText(label);
		button.setVisibility(VISIBLE);
	}

	public void setOnButtonListener(View.OnClickListener l) {
		button.setOnClickListener(l);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		// Only ACTION_UP counts, so one key press gives one click instead of two. While the button
		// is GONE, the key falls through to the normal dispatch.
		if (button.getVisibility() == VISIBLE && event.getAction() == KeyEvent.ACTION_UP
				&& (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER)) {
			return button.performClick();
		}
		return super.dispatchKeyEvent(event);
	}
}
