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
            case 1:
                this.manager.progressDialog.cancel();
                this.manager.installApk();
                break;
            // refresh the download progress
            case 2:
                this.manager.progressDialog.setProgress((int) (this.manager.downloadedSize * 100.0F / this.manager.totalSize));
        }
    }
}
