package com.pellavia.kj.download.worker;

import com.pellavia.kj.download.DownloadTask;

/**
 * The notify methods are called on the download thread, not the main thread.
 */
public interface DownloadTaskListener {

    /**
     * 下载线程事件监听
     *
     * @param task 任务实体
     * @param e 异常
     */
    void notifyError(DownloadTask task, Exception e);

    /**
     * 下载线程事件监听
     */
    void notifyProgress(DownloadTask task, long progress);

    /**
     * 下载线程事件监听
     */
    void notifyStart(DownloadTask task);

    /**
     * 下载线程事件监听
     */
    void notifyFinish(DownloadTask task);
}
