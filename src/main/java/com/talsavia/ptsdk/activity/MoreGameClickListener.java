/*
 * Clicks share the activity's download fields with ApkDownloadCallback. A non-null apkDownloader
 * marks a download in progress, so clicks during a download do nothing until the callback clears
 * it on finish or failure.
 */
package com.talsavia.ptsdk.activity;

import android.view.View;

import com.talsavia.ptsdk.utils.ApkDownloader;
import com.talsavia.ptsdk.utils.SystemUtils;
import com.talsavia.ptsdk.widget.DownloadProgressView;

/**
 * A click on the "more games" image: opens the game centre if it is installed, else downloads it.
 */
class MoreGameClickListener implements View.OnClickListener {
	final PTMainActivity act;

	MoreGameClickListener(PTMainActivity act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		if (act.apkDownloader == null) {
			if (SystemUtils.isPackageInstalled(act, "com.talsavia.ptgame")) {
				act.launchActivity("com.talsavia.ptgame", "com.talsavia.ptgame.MainActivity");
			} else {
				act.updateDialog = new DownloadProgressView(act, act.uiHandler, null);
				act.apkDownloader = new ApkDownloader(act, new ApkDownloadCallback(act));
				// The file goes in the app's data directory, the parent of the files directory, as
				// pt.apk.
				act.apkDownloader.setSavePath(act.getFilesDir().getParent() + "/pt.apk");
				act.apkDownloader.download("http://front.gamecenter.example/resource/ptsdk/?channel=gamecenter");
				// The dialog is added after the download has started; its progress comes through
				// ApkDownloadCallback.onProgress.
				act.addOverlay(act.updateDialog);
			}
		}
	}
}
