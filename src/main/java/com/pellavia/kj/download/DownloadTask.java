/*
 * Describes one download, keyed by the file name FileUtils takes from its item's URL. It holds
 * three OfflineCache files: the final file, the partial .tmp file and the .done marker. Equality
 * and hash use only the key, so items whose URLs give the same file name count as the same task.
 */
package com.pellavia.kj.download;

import com.pellavia.android.common.util.DataCleaner;
import com.pellavia.kj.data.OfflineItem;
import com.pellavia.kj.util.FileUtils;

import java.io.File;

/**
 * 下载任务实体
 *
 */
public class DownloadTask {

    /** 标志任务的key */
    private String key;

    /** 任务体 */
    private OfflineItem item;

    /** 源文件，已下载完成 */
    private File file;

    /** 临时文件（未下载完成） */
    private File tmpFile;

    /** 文件下载完成标志文件 */
    private File doneFile;

    public DownloadTask(OfflineItem item) {
        this.item = item;
        key = FileUtils.getFileName(item.getUrl());
        // The first OfflineCache.getInstance call wipes the store directory, so the first task
        // created in a process starts from an empty store.
        file = OfflineCache.getInstance().getFile(key);
        // A file left from an earlier download of this key is stale; others in the store stay.
        DataCleaner.delete(file);
        tmpFile = OfflineCache.getInstance().getTmpFile(key);
        doneFile = OfflineCache.getInstance().getDoneFile(key);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof DownloadTask) {
            DownloadTask lhs = (DownloadTask) o;
            // A task with a null key equals only itself.
            return lhs.key != null && lhs.key.equals(this.key);
        } else {
            return false;
        }
    }

    /**
     * 下载完成标志文件
     */
    public File getDoneFile() {
        return doneFile;
    }

    /**
     * 下载完成的文件
     */
    public File getFile() {
        return file;
    }

    public OfflineItem getItem() {
        return item;
    }

    public String getKey() {
        return key;
    }

    /**
     * 获取临时文件
     */
    public File getTmpFile() {
        return tmpFile;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : -1;
    }

    /**
     * 下载任务是否完成
     *
     * @return 在当前key下，且该任务是否已完成
     */
    public boolean isDone() {
        // Only the marker file is checked, not whether the final file exists.
        return this.getDoneFile().exists();
    }
}
