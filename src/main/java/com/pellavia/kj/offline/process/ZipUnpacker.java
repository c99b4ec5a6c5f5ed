/*
 * Unzips an archive into a sibling folder named after it without its extension, then copies that
 * folder's images subfolder into the offline cache.
 */
package com.pellavia.kj.offline.process;

import com.pellavia.kj.util.ZipUtil;

import java.io.File;
import java.io.IOException;

public class ZipUnpacker {

	public static void unzip(File zipFile) throws IOException{
		String name = zipFile.getPath();
		// For example, /cache/a.zip unpacks into /cache/a.
		name =  name.substring(0, name.lastIndexOf("."));
		File dir = new File(name);
		if(!dir.exists()){
			dir.mkdir();
		}
		ZipUtil.unzip(zipFile, dir);
		File image = new File(dir.getAbsolutePath()+"/images");
		
		ImageImporter.importImages(image);
	}
}
