package com.talsavia.ptsdk.download;

import android.os.Handler;

import com.talsavia.ptsdk.utils.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url to dir + fileName on its own thread and reports to the handler (if any):
 * MSG_PROGRESS (arg1 bytes done, arg2 the total or -1), MSG_DONE (obj the file's path) or
 * MSG_FAILED (obj the reason). An interrupt stops it; a partial file is deleted.
 */
public class ApkDownloadTask extends Thread {
	public static final int MSG_PROGRESS = 11;
	public static final int MSG_DONE = 12;
	public static final int MSG_FAILED = 13;

	private final String url;
	private final String dir;
	private final String fileName;
	private final String variant;
	private final Handler handler;

	public ApkDownloadTask(String url, String dir, String fileName, String variant, Handler h) {
		super("ptsdk-download");
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.variant = variant;
		this.handler = h;
	}

	/** Opens a GET of url; a status other than 200 is an IOException. */
	public static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Timeouts are in milliseconds: 10 s to connect and 15 s between reads.
		c.setConnectTimeout(10000);
		c.setReadTimeout(15000);
		int code = c.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			c.disconnect();
			throw new IOException("HTTP " + code);
		}
		return c;
	}

	@Override
	public void run() {
		DebugLog.log("ApkDownloadTask", "download " + url + " (variant " + variant + ")");
		File file = null;
		try {
			// A null dir is reported as no free space; both cases end as MSG_FAILED.
			if (url == null || dir == null) {
				throw new IOException("no url or no free space");
			}
			new File(dir).mkdirs();
			file = new File(dir, fileName);
			HttpURLConnection c = open(url);
			// This is -1 when the server sends no length; progress then carries -1 as the total.
			int total = c.getContentLength();
			InputStream in = c.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int done = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					// The interrupt is checked only after a read returns, so a stalled read waits
					// for its timeout first.
					if (isInterrupted()) {
						throw new IOException("cancelled");
					}
					out.write(buf, 0, n);
					done += n;
					send(MSG_PROGRESS, done, total, null);
				}
			} finally {
				out.close();
				in.close();
			}
			send(MSG_DONE, 0, 0, file.getPath());
		} catch (IOException e) {
			// file is null only if the failure came before it was named, and then nothing is
			// deleted.
			if (file != null) {
				file.delete();
			}
			send(MSG_FAILED, 0, 0, e.getMessage() != null ? e.getMessage() : e.toString());
		}
	}

	private void send(int what, int arg1, int arg2, Object obj) {
		if (handler != null) {
			handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
		}
	}
}
