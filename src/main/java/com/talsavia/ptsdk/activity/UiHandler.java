/*
 * Bound to the main looper, so the activity's views can be changed from any message.
 * UpdateCheckThread (codes 1 and 2), ApkDownloadTask (11 to 13) and ApkUpdater (21) post here,
 * each with its own code. An update reply fills the activity's pending fields, shows the notice
 * and starts the download, whose progress, end or failure return here.
 */
package com.talsavia.ptsdk.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talsavia.ptsdk.download.ApkDownloadTask;
import com.talsavia.ptsdk.update.ApkUpdater;
import com.talsavia.ptsdk.utils.SystemUtils;
import com.talsavia.ptsdk.widget.DownloadNoticeView;

import java.io.File;
import java.util.Properties;

/**
 * PTMainActivity's steps on the main thread: the update check's answer, the self-update download
 * and the end of the resource upgrade.
 */
class UiHandler extends Handler {
	private final PTMainActivity act;

	UiHandler(PTMainActivity act) {
		super(Looper.getMainLooper());
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UpdateCheckThread.MSG_NO_UPDATE:
			act.scheduleDelayed(0);
			break;
		case UpdateCheckThread.MSG_UPDATE:
			// msg.obj is the reply UpdateCheckThread loaded; missing keys fall back to "0", and
			// the file name to update.apk.
			Properties reply = (Properties) msg.obj;
			act.apkUrl = reply.getProperty("url");
			act.pendingVersion = reply.getProperty("version", "0");
			act.pendingTag = reply.getProperty("tag", "0");
			act.variant = reply.getProperty("variant", "0");
			// downloadFileBase is static, so the MSG_DONE case below reads the name set here.
			PTMainActivity.downloadFileBase = reply.getProperty("file", "update.apk");
			DownloadNoticeView notice = new DownloadNoticeView(act);
			notice.setLargeText("发现新版本，正在下载更新");
			notice.setOnButtonListener(new NoticeButtonListener(act));
			act.addOverlay(notice);
			act.startApkDownload();
			break;
		case ApkDownloadTask.MSG_PROGRESS:
			// Progress is dropped when the overlay is no longer the notice, for example after its
			// button removed it.
			if (act.overlayView instanceof DownloadNoticeView) {
				((DownloadNoticeView) act.overlayView).setProgress(msg.arg1, msg.arg2);
			}
			break;
		case ApkDownloadTask.MSG_DONE:
			// msg.obj is the finished file's path; it is moved to upgradeDir plus the name from
			// the reply before the installer is asked for it.
			File apk = new File(PTMainActivity.upgradeDir + PTMainActivity.downloadFileBase);
			new File((String) msg.obj).renameTo(apk);
			SystemUtils.installApk(act, apk.getPath());
			act.removeOverlay(act.overlayView);
			act.setupMenu();
			break;
		case ApkDownloadTask.MSG_FAILED:
			act.showUpdateFailed((String) msg.obj);
			break;
		// ApkUpdater sends this after success and after an IOException, so the menu follows either
		// way.
		case ApkUpdater.MSG_DONE:
			act.setupMenu();
			break;
		}
	}
}
