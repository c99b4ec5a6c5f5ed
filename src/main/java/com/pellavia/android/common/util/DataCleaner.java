package com.pellavia.android.common.util;

import java.io.File;

/**
 * Static helpers for the app's storage directories.
 */
public class DataCleaner {

    /**
     * Creates the directory and any missing parents.
     */
    public static void prepareDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes everything inside the directory; the directory itself stays (or is created).
     */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
        prepareDirectory(dir);
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing file is ignored.
     */
    public static void delete(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    delete(child);
                }
            }
        }
        if (file.exists() && !file.delete()) {
            LogUtils.warn(DataCleaner.class, "cannot delete " + file);
        }
    }

    /**
     * The length in bytes, 0 when the file does not exist.
     */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0L;
    }
}
