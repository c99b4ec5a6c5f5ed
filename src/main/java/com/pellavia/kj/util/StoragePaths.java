/*
 * Builds app folder paths under the CommonUtils storage root, inside a folder named by
 * Constants.PACKAGE_NAME.
 */
package com.pellavia.kj.util;

public class StoragePaths {
	public static String getFilesDirPath(){
		// With external storage the path ends in a slash, and without it the path does not, so
		// callers that append a file name must handle both forms.
		String path = CommonUtils.isExternalStorageMounted() ? CommonUtils.getStorageRoot() + Constants.PACKAGE_NAME + "/files/" : CommonUtils.getStorageRoot() + Constants.PACKAGE_NAME + "/files";
		return path;
	}
	
	public static String getAvatarDirPath(){
		String path = CommonUtils.isExternalStorageMounted() ? CommonUtils.getStorageRoot() + Constants.PACKAGE_NAME + "/avatar/" : CommonUtils.getStorageRoot() + Constants.PACKAGE_NAME + "/avatar";
		return path;
	}
}
