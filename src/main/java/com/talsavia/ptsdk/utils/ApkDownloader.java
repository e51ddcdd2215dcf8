/*
 * download starts an ApkDownloadTask that posts to a main-looper handler, and handleMessage turns
 * its messages into Callback calls. task also marks a live download: cancel and the final message
 * set it to null, and any message arriving while it is null is swallowed, which silences a
 * cancelled task still running.
 */
package com.talsavia.ptsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talsavia.ptsdk.download.ApkDownloadTask;

import java.io.File;

/**
 * Downloads a file in the background and reports to its callback on the main thread. After
 * cancel() no callback follows.
 */
public class ApkDownloader implements Handler.Callback {
	private final Callback callback;
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	private String savePath;
	private ApkDownloadTask task;

	public interface Callback {
		void onProgress(long done, long total);

		void onFinished(String path);

		void onFailed(String reason);
	}

	public ApkDownloader(Context ctx, Callback callback) {
		this.callback = callback;
	}

	public void setSavePath(String path) {
		savePath = path;
	}

	public void download(String url) {
		// setSavePath must come first: a null savePath makes new File throw NullPointerException.
		File file = new File(savePath);
		task = new ApkDownloadTask(url, file.getParent() + "/", file.getName(), null, handler);
		task.start();
	}

	public void cancel() {
		if (task != null) {
			task.interrupt();
			task = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (task == null) {
			return true;
		}
		if (msg.what == ApkDownloadTask.MSG_PROGRESS) {
			// arg2 is the content length, or -1 when the server gives none, so total may be -1.
			callback.onProgress(msg.arg1, msg.arg2);
		} else if (msg.what == ApkDownloadTask.MSG_DONE) {
			// Cleared before the callback, so a new download started from onFinished or onFailed
			// is not swallowed.
			task = null;
			callback.onFinished((String) msg.obj);
		} else if (msg.what == ApkDownloadTask.MSG_FAILED) {
			task = null;
			callback.onFailed((String) msg.obj);
		}
		return true;
	}
}
