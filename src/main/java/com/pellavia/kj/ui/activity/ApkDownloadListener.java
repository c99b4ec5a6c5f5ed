/*
 * Download callback for an update APK started from the section list. It drives the activity's
 * update dialog with a percentage and closes the dialog on error, finish or success. On success it
 * installs the file saved in the offline cache directory.
 */
package com.pellavia.kj.ui.activity;

import android.util.Log;
import android.widget.Toast;

import com.pellavia.kj.data.OfflineItem;
import com.pellavia.kj.download.DownloadCallback;
import com.pellavia.kj.download.DownloadTask;
import com.pellavia.kj.download.OfflineCache;

class ApkDownloadListener implements DownloadCallback {
    private final OfflineItem item;
    final SectionListActivity activity;

    ApkDownloadListener(SectionListActivity activity, OfflineItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onStart(DownloadTask task) {

    }

    @Override
    public void onProgress(DownloadTask task, long downloadSize) {
        // The percentage is downloaded bytes over total bytes, truncated. For example, 3,500 of
        // 10,000 gives 0.35 and so 35. A total of 0 shows 0 instead of dividing by zero.
        int curPercent;
        long totalSize = task.getItem().getSize();
        float percent;
        if (totalSize != 0)
            percent = (float) downloadSize
                    / (float) totalSize;
        else
            percent = 0.0f;

        curPercent = (int) (100 * percent);
        activity.updateDialog.showProgress(curPercent);
    }

    @Override
    public void onError(DownloadTask task, Exception e) {
        activity.updateDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onFinish(DownloadTask task) {
        activity.updateDialog.dismiss();
    }

    @Override
    public void onProcessStart(DownloadTask task) {

    }

    @Override
    public void onDownloadSuccess(DownloadTask task) {
        // Progress is set to 100 before the dialog is dismissed. The install path is the cache
        // directory, a slash, the item's file name and ".apk".
        activity.updateDialog.showProgress(100);
        activity.updateDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "下载完成", Toast.LENGTH_SHORT).show();
        activity.installApk(OfflineCache.getInstance().getFile()
                + "/" + item.getFileName()+".apk");
        Log.i("jun_tag", "tag_tag : " + OfflineCache.getInstance().getFile()
                + "/" + item.getFileName());
    }

}
