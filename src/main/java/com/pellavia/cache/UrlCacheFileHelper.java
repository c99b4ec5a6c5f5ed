/*
 * Places cache files in a cache folder under the OfflineCache base directory, naming each file by
 * the decimal hash code of its key.
 */
package com.pellavia.cache;

import android.content.Context;

import com.pellavia.kj.download.OfflineCache;

public class UrlCacheFileHelper extends CacheFileHelper {

	public UrlCacheFileHelper(Context context) {
		super(context);
	}

	//url的hash作为key获取FileName
	@Override
	public String getPath(String key) {
		String filename = String.valueOf(key.hashCode());
		return getCacheDir() + filename;
	}

	@Override
	public String getCacheDir() {
		return OfflineCache.getInstance().getBaseDir() + "/cache/";
	}

}
