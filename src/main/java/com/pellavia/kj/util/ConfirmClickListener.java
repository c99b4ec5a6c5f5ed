package com.pellavia.kj.util;

import android.content.DialogInterface;

import java.util.concurrent.TimeUnit;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final UpdateManager2 manager;
    private final String url;

    ConfirmClickListener(UpdateManager2 manager, final String url) {
        super();
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.manager.new DownloadTask().execute(new String[]{url});
        UpdateManager2.scheduler.scheduleAtFixedRate(this.manager.notifyRunnable, 0, 1, TimeUnit.SECONDS);
    }
}
