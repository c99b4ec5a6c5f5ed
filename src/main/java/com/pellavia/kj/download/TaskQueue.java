/*
 * Pending and downloaded task queues, which DownloadManager implements and DownloadThread polls
 * for work.
 */
package com.pellavia.kj.download;

import java.util.List;

/**
 * 任务Queue
 *
 */
public interface TaskQueue {
    void clearDownloaded();

    void clearPending();

    /**
     * 插入到任务队列的最后
     */
    void enqueue(DownloadTask task);

    /**
     * 插入任务列表
     */
    void enqueueAll(List<DownloadTask> tasks);

    DownloadTask pollDownloaded();

    DownloadTask pollPending();
}
