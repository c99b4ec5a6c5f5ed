/*
 * Listens for connectivity broadcasts on behalf of DownloadManager, which registers it. On each
 * broadcast it logs the manager's networkAvailable value and changes no state.
 */
package com.pellavia.kj.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellavia.android.common.util.LogUtils;

/**
 * {@link android.net.ConnectivityManager#CONNECTIVITY_ACTION} 监听
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final DownloadManager manager;

    NetworkChangeReceiver(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.debug(this, "DownloadWorker network state changed " + manager.networkAvailable);
    }
}
