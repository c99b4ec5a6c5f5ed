/*
 * Posts the download progress notification from the manager's byte counts. It shows the percent as
 * text and as a bar out of 100 under NOTIFICATION_ID; for example, 768 of 1024 bytes shows 75.0%.
 */
package com.pellavia.kj.util;

import android.util.Log;

class CompletionNotifier implements Runnable {
    final UpdateManager manager;

    CompletionNotifier(UpdateManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        Log.d("UpdateManager", "length: " + this.manager.totalSize
                + " totalSize:" + this.manager.downloadedSize);
        this.manager.notificationBuilder.setContentText(
                "下载完成：" + this.manager.downloadedSize / this.manager.totalSize * 100.0F + "%");
        this.manager.notificationBuilder.setProgress(100,
                (int) (this.manager.downloadedSize / this.manager.totalSize * 100.0F), false);
        this.manager.notificationManager.notify(UpdateManager.NOTIFICATION_ID, this.manager.notificationBuilder.build());
    }
}
