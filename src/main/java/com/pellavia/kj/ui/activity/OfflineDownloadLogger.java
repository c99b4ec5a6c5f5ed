/*
 * Download callback that only logs. Each of its six callbacks prints a fixed tag to standard
 * output, and the progress callback also prints the loaded amount. It reads and changes no state.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.download.DownloadCallback;
import com.pellavia.kj.download.DownloadTask;

class OfflineDownloadLogger implements DownloadCallback {

	final LoginActivity activity;
	
	OfflineDownloadLogger(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(DownloadTask task) {
		System.out.println("offlineProcessSuccess");
	}

	@Override
	public void onProcessStart(DownloadTask task) {
		System.out.println("offlineProcessStart");
	}

	@Override
	public void onError(DownloadTask task, Exception e) {
		System.out.println("offlineInterrupt");
	}

	@Override
	public void onDownloadSuccess(DownloadTask task) {
		System.out.println("offlineDownloadSuccess");
	}

	@Override
	public void onStart(DownloadTask task) {
		System.out.println("offlineDownloadStart");
	}

	@Override
	public void onProgress(DownloadTask task, long loaded) {
		System.out.println("offlineDownloadProgress：" + loaded);
	};
};
