package com.talsavia.ptsdk.activity;

import android.os.Handler;

import com.talsavia.ptsdk.download.ApkDownloadTask;
import com.talsavia.ptsdk.utils.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Asks the server for a newer APK. The reply is properties text: with a "url" key it is an update
 * (MSG_UPDATE, obj the properties); anything else, a failure included, is MSG_NO_UPDATE.
 */
class UpdateCheckThread extends Thread {
	static final int MSG_NO_UPDATE = 1;
	static final int MSG_UPDATE = 2;

	private final Handler handler;
	private final String url;

	UpdateCheckThread(PTMainActivity act, Handler handler, String url) {
		super("ptsdk-update-check");
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		Properties reply = new Properties();
		try {
			// A status other than 200 throws here and so ends as MSG_NO_UPDATE.
			InputStream in = ApkDownloadTask.open(url).getInputStream();
			reply.load(in);
			in.close();
		} catch (IOException e) {
			DebugLog.log(PTMainActivity.TAG, "update check failed: " + e);
		}
		// Sent after a failure too; only the presence of "url" picks the message, and obj is
		// always the reply.
		handler.obtainMessage(reply.getProperty("url") == null ? MSG_NO_UPDATE : MSG_UPDATE, reply).sendToTarget();
	}
}
