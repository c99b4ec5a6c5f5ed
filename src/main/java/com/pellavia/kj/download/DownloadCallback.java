/*
 * Events that DownloadManager passes to each registered callback, one method per download or
 * processing event.
 */
package com.pellavia.kj.download;

/**
 * 下载业务的通知接口
 */
public interface DownloadCallback {

    void onError(DownloadTask task, Exception e);

    void onFinish(DownloadTask task);

    void onProcessStart(DownloadTask task);

    void onProgress(DownloadTask task, long downloadedBytes);

    void onDownloadSuccess(DownloadTask task);

    void onStart(DownloadTask task);
}
