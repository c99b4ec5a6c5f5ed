/*
 * Download callbacks for an offline item started from MainActivity that drive its update dialog.
 * Progress updates the dialog's percentage. Success fills the bar to 100, closes the dialog, shows
 * a toast and passes the downloaded .apk path to installApk. An error closes the dialog and shows
 * a failure toast.
 */
package com.pellavia.kj.ui.activity;

import android.util.Log;
import android.widget.Toast;

import com.pellavia.kj.data.OfflineItem;
import com.pellavia.kj.download.DownloadCallback;
import com.pellavia.kj.download.DownloadTask;
import com.pellavia.kj.download.OfflineCache;

class OfflineDownloadListener implements DownloadCallback {

	final MainActivity activity;
	
	private final OfflineItem item;

	OfflineDownloadListener(MainActivity activity, OfflineItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onFinish(DownloadTask task) {
		activity.updateDialog.dismiss();
	}

	@Override
	public void onProcessStart(DownloadTask task) {
	}

	@Override
	public void onError(DownloadTask task, Exception e) {
		activity.updateDialog.dismiss();
		Toast.makeText(activity.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onDownloadSuccess(DownloadTask task) {
		activity.updateDialog.showProgress(100);
		activity.updateDialog.dismiss();
		Toast.makeText(activity.getApplicationContext(), "下载完成",
				Toast.LENGTH_SHORT).show();
		// The install path is the store's folder, file name and ".apk", where the download was
		// saved, e.g. file name kj gives baseDir/offline/kj.apk.
		activity.installApk(OfflineCache.getInstance()
				.getFile() + "/" + item.getFileName() + ".apk");
		Log.i("dev_tag", "tag_tag : " + OfflineCache.getInstance().getBaseDir() + "/" + item.getFileName());
	}

	@Override
	public void onStart(DownloadTask task) {
	}

	@Override
	public void onProgress(DownloadTask task, long loaded) {
		long size = task.getItem().getSize();
		// A size of 0 gives 0 instead of dividing by zero. For example, 512 loaded of 2048 gives
		// 0.25, shown as 25, and the int cast drops any fraction.
		float progress = size == 0 ? 0f : (float) loaded / (float) size;
		activity.updateDialog.showProgress((int) (progress * 100));
	}

};
