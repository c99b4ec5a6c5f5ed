/*
 * Returns the part of a path after its last slash.
 */
package com.pellavia.kj.util;

public class FileUtils {
	private static final String TAG = "OfflineUtils";
	
	public static final int BUFFER_SIZE = 1024;
	
	/**
	 * With no slash the whole path comes back; a trailing slash gives "".
	 */
	public static String getFileName(String filePath){
		int lastIndex = filePath.lastIndexOf('/');
		return filePath.substring(lastIndex+1);
	}
}
