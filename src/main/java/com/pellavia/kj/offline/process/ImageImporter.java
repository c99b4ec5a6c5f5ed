/*
 * Copies a folder's contents into the offline cache's resource folder through FileCopier; an
 * IOException is only logged, so callers never see copy failures.
 */
package com.pellavia.kj.offline.process;

import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.download.OfflineCache;
import com.pellavia.kj.util.FileCopier;

import java.io.File;
import java.io.IOException;

public class ImageImporter {

	public static void importImages(File dir){
		try {
			FileCopier.copy(dir, OfflineCache.getInstance().getResourceDir(), null, false);
		} catch (IOException e) {
			LogUtils.logError(ImageImporter.class.getSimpleName(), e);
		}
	}
}
