/*
 * Applies download messages to the manager's progress dialog on the thread whose Looper it was
 * created on. MSG_PROGRESS sets the bar to downloaded bytes times 100 over total bytes, and
 * MSG_CANCEL closes the dialog and starts installation.
 */
package com.pellavia.kj.util;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // close the dialog and install the downloaded apk
            case UpdateManager.MSG_CANCEL:
                this.manager.progressDialog.cancel();
                this.manager.installApk();
                break;
            // refresh the download progress
            case UpdateManager.MSG_PROGRESS:
                this.manager.progressDialog.setProgress((int) (this.manager.downloadedSize * 100.0F / this.manager.totalSize));
        }
    }
}
