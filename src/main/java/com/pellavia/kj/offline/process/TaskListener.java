/*
 * Callbacks a worker reports to as each download task starts, fails or succeeds.
 */
package com.pellavia.kj.offline.process;

import com.pellavia.kj.download.DownloadTask;

public interface TaskListener {
	void onStart(DownloadTask task);
	void onError(DownloadTask task, Exception e);
	void onSuccess(DownloadTask task);
}
