/*
 * Base for file caches: a subclass supplies the directory and the key-to-path mapping, the
 * constructor creates that directory through FileUtils, and clear hands the same directory to
 * FileUtils.deleteDirectory.
 */
package com.pellavia.cache;

import android.content.Context;
import android.util.Log;

import com.pellavia.logging.FileUtils;

import java.io.File;

//全部对外接口封装在此, 用于把数据缓存到文件中
//获取文件路径目前采用的是 缓存文件夹+hash码
public abstract class CacheFileHelper {
	
	//cache目录的路径
	private String cacheDir;
	
	public CacheFileHelper(Context context) {
		// getCacheDir is called here before a subclass constructor body runs, so overrides must
		// not rely on subclass fields.
		this.cacheDir = getCacheDir();
		Log.e("", "FileHelper.createDirectory:" + cacheDir + ", ret = " + FileUtils.createDirectory(cacheDir));
	}
	
	/**
	 * 获取cache目录
	 */
	public abstract String getCacheDir();
	
	/**
	 * 根据key获取要缓存的文件的路径，hash key或者直接使用key做filename
	 */
	public abstract String getPath(String key);
	
	public File getFile(String key) {
		return new File(getPath(key));
	}
	
	//清除所有的cache文件
	public void clear() {
		FileUtils.deleteDirectory(cacheDir);
	}
}
