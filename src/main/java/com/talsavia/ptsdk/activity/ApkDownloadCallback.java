package com.talsavia.ptsdk.activity;

import com.talsavia.ptsdk.utils.ApkDownloader;
import com.talsavia.ptsdk.utils.SystemUtils;

/**
 * The "more games" download: progress in the dialog, then the install or an error toast.
 */
class ApkDownloadCallback implements ApkDownloader.Callback {
	private final PTMainActivity act;

	ApkDownloadCallback(PTMainActivity act) {
		this.act = act;
	}

	@Override
	public void onProgress(long done, long total) {
		act.updateDialog.setProgress(done, total);
	}

	@Override
	public void onFinished(String path) {
		act.removeOverlay(act.updateDialog);
		// Clearing apkDownloader lets MoreGameClickListener act on the next click; while it is
		// set, clicks are ignored.
		act.apkDownloader = null;
		SystemUtils.installApk(act, path);
	}

	@Override
	public void onFailed(String reason) {
		act.showDownloadError();
		act.removeOverlay(act.updateDialog);
		act.apkDownloader = null;
	}
}
