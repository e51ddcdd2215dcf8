/*
 * Builds a centred, vertical overlay with an optional title line above a progress line that starts
 * at "0%". Its line and percent helpers also format DownloadNoticeView.
 */
package com.talsavia.ptsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A download's progress: an optional title line and the progress as text.
 */
public class DownloadProgressView extends LinearLayout {
	final TextView progressText;

	public DownloadProgressView(Context context, Handler handler, String title) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.argb(200, 0, 0, 0));
		if (title != null) {
			addView(line(context, title));
		}
		progressText = line(context, "0%");
		addView(progressText);
	}

	static TextView line(Context context, String text) {
		TextView v = new TextView(context);
		v.setTextColor(Color.WHITE);
		v.setTextSize(28);
		v.setGravity(Gravity.CENTER);
		v.setText(text);
		return v;
	}

	static String percent(long done, long total) {
		// A total of 2048 with 512 done gives 512*100/2048 = "25%". Multiplying before dividing
		// keeps whole percents in long arithmetic. A total of zero or less shows kilobytes
		// instead, so 3072 bytes gives "3 KB".
		return total > 0 ? (done * 100 / total) + "%" : (done / 1024) + " KB";
	}

	public void setProgress(long done, long total) {
		progressText.setText(percent(done, total));
	}
}
