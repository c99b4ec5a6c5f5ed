package com.pellavia.kj.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {

	/**
	 * Copies what srcDir holds (the files filter accepts, all when it is null) into destDir,
	 * sub-folders included, replacing files of the same name.
	 */
	public static void copy(File srcDir, File destDir, FileFilter filter, boolean preserveFileDate) throws IOException {
		File[] files = srcDir.listFiles(filter);
		if (files == null) {
			throw new FileNotFoundException(srcDir.getPath());
		}
		destDir.mkdirs();
		for (File file : files) {
			File dest = new File(destDir, file.getName());
			if (file.isDirectory()) {
				copy(file, dest, filter, preserveFileDate);
				continue;
			}
			InputStream in = new FileInputStream(file);
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
				out.close();
			}
			if (preserveFileDate) {
				dest.setLastModified(file.lastModified());
			}
		}
	}
}
