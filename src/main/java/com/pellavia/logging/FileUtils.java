package com.pellavia.logging;

import com.pellavia.android.common.util.DataCleaner;

import java.io.File;

public class FileUtils {

	/**
	 * True when the directory exists afterwards.
	 */
	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * Deletes the directory with all it holds.
	 */
	public static void deleteDirectory(String path) {
		DataCleaner.delete(new File(path));
	}
}
