/*
 * Dialog button handler that starts a DownloadTask for its url. It then schedules the manager's
 * notifyRunnable on the shared single-thread scheduler, starting at once and repeating every
 * second, so the notification follows the download.
 */
package com.pellavia.kj.util;

import android.content.DialogInterface;

import java.util.concurrent.TimeUnit;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    private final String url;

    ConfirmClickListener(UpdateManager manager, final String url) {
        super();
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.manager.new DownloadTask().execute(new String[]{url});
        UpdateManager.scheduler.scheduleAtFixedRate(this.manager.notifyRunnable, 0, 1, TimeUnit.SECONDS);
    }
}
