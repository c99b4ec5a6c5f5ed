package com.pellavia.kj.download.worker;

/**
 * 下载工人接口
 *
 */
public interface Worker {
    /**
     * 暂停下载（线程被中断）
     */
    void pauseDownload();

    /**
     * 开始下载（线程启动）
     */
    void startDownload();

    /**
     * 正在下载
     */
    boolean isDownloading();
}
