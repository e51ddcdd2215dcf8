/*
 * update sets the URL and handler, then runs the work on a new thread. run downloads each listed
 * file in turn on that same thread, calling ApkDownloadTask.run directly instead of start.
 */
package com.talsavia.ptsdk.update;

import android.os.Handler;

import com.talsavia.ptsdk.core.CoreSingletons;
import com.talsavia.ptsdk.download.ApkDownloadTask;
import com.talsavia.ptsdk.utils.DebugLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The resource upgrade: the server lists new files, one "&lt;name&gt;=&lt;url&gt;" line each; each is
 * saved as &lt;filesDir&gt;/ptsdk/&lt;name&gt;, where ResourceLoader looks first. MSG_DONE follows
 * always; a failure means nothing new.
 */
public class ApkUpdater implements Runnable {
	public static final int MSG_DONE = 21;
	private static final String LIST_URL = "http://front.gamecenter.example/resource/res/<pkg_name>!<vary>/";

	private String url;
	private Handler handler;

	public void update(String pkg, String vary, Handler h) {
		// The placeholders are replaced literally: with pkg "p" and vary "2" the path ends in
		// "p!2/".
		url = LIST_URL.replace("<pkg_name>", pkg).replace("<vary>", vary);
		handler = h;
		new Thread(this, "ptsdk-resources").start();
	}

	@Override
	public void run() {
		int count = 0;
		try {
			Properties list = new Properties();
			InputStream in = ApkDownloadTask.open(url).getInputStream();
			list.load(in);
			in.close();
			File base = new File(CoreSingletons.Bootstrap.context.getFilesDir(), "ptsdk");
			for (String name : list.stringPropertyNames()) {
				File target = new File(base, name);
				// Downloading to a _tmp file and renaming keeps ResourceLoader from opening a
				// half-written file; a failed download deletes the tmp and leaves any older copy
				// in place.
				File tmp = new File(target.getPath() + "_tmp");
				// With no handler the task reports nothing and blocks until done, so success is
				// judged by the tmp file existing and the rename working.
				new ApkDownloadTask(list.getProperty(name), target.getParent() + "/", tmp.getName(), null, null).run();
				if (tmp.isFile() && tmp.renameTo(target)) {
					count++;
				}
			}
		} catch (IOException e) {
			DebugLog.log("ApkUpdater", "no resource list: " + e);
		}
		DebugLog.log("ApkUpdater", count + " new resources");
		// Reached after success and after an IOException, so the waiting handler gets MSG_DONE in
		// both cases.
		handler.sendEmptyMessage(MSG_DONE);
	}
}
