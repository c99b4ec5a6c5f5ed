/*
 * Keeps offline downloads in the directory returned by DirectoryStore's getFile(), where each key
 * maps to three siblings. For example, key a.zip gives a.zip, a.zip.tmp and a.zip.done. A resource
 * directory sits under the base directory, and reset empties both directories.
 */
package com.pellavia.kj.download;

import com.pellavia.android.common.prefs.storage.DirectoryStore;
import com.pellavia.android.common.util.DataCleaner;

import java.io.File;

/**
 * 离线缓存,为下载模式提供服务
 *
 */
public class OfflineCache extends DirectoryStore {
    private static OfflineCache instance;

    /**
     * Every process starts from an empty store directory: the first getInstance wipes it. The
     * resource directory keeps the imported images.
     */
    private OfflineCache() {
        DataCleaner.clearDirectory(getFile());
    }

    private String toDoneName(String filename) {
        return filename + ".done";
    }

    /**
     * Creation is lazy, so the directory wipe happens at the first call and not when the class
     * loads.
     */
    public static OfflineCache getInstance() {
        if (instance == null) {
            instance = new OfflineCache();
        }
        return instance;
    }

    public File getResourceDir() {
        return new File(getBaseDir(), "resource");
    }

    @Override
    protected String getFileName() {
        return "offline";
    }

    private String toTmpName(String filename) {
        return filename + ".tmp";
    }

    /**
     * 获取下载完成的文件
     */
    public File getFile(String fileName) {
        return new File(getFile(), fileName);
    }

    /**
     * 重置缓存，作废已下载完成的文件
     */
    public void reset() {
        // Unlike the constructor, this also clears the resource directory.
        DataCleaner.clearDirectory(getResourceDir());
        DataCleaner.clearDirectory(getFile());
    }

    /**
     * 获取临时文件
     */
    public File getTmpFile(String fileName) {
        return new File(getFile(), toTmpName(fileName));
    }

    /**
     * 获取下载完成标志性文件
     */
    public File getDoneFile(String fileName) {
        return new File(getFile(),toDoneName(fileName));
    }
}
