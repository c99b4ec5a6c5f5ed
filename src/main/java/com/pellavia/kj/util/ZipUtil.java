/*
 * Unpacks a zip archive into a target directory one entry at a time. unzip walks the
 * ZipInputStream and drops any entry whose resolved path falls outside the target. It creates
 * directories for directory entries and for the parents of file entries, then streams each file's
 * bytes out through extractEntry. One ZipInputStream is shared by every step and closed at the
 * end.
 */
package com.pellavia.kj.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    private static final int BUFFER_SIZE = 4096;

    /**
     * Reads only the current entry, because read returns -1 at that entry's end; only the output
     * is closed, so the zip stream stays open for the next entry.
     */
    private static void extractEntry(final ZipInputStream zipInputStream, final File targetDir,
                                     final String fileName) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new File(
                targetDir, fileName)));

        int num;
        try {
            while ((num = zipInputStream.read(buf)) != -1) {
                bufferedOutputStream.write(buf, 0, num);
            }
        } finally {
            bufferedOutputStream.close();
        }
    }

    private static void ensureDirectory(final File targetDir, final String childName) {
        File dir = new File(targetDir, childName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Compares canonical paths after '..' and links are resolved. With target /data/out, the entry
     * ../x.txt resolves to /data/x.txt and is rejected, and the separator added to the prefix
     * stops /data/outer/x from matching.
     */
    private static boolean isWithin(final File targetDir, final String fileName) throws IOException {
        String base = targetDir.getCanonicalPath();
        String path = new File(targetDir, fileName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Splits at the last File.separatorChar: a/b/c.txt gives a/b, and c.txt gives null, so no
     * directory is made for it.
     */
    private static String parentPath(final String fileName) {
        int i = fileName.lastIndexOf(File.separatorChar);
        if (i == -1) {
            return null;
        }
        return fileName.substring(0, i);
    }

    /**
     * For top-level file entries no directory is created, so targetPath must already exist.
     */
    public static void unzip(final File srcFile, final File targetPath) throws IOException {
        ZipEntry zipEntry;
        ZipInputStream zipInputStream = null;

        try {
            zipInputStream = new ZipInputStream(new FileInputStream(srcFile));
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                if (!isWithin(targetPath, fileName)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    ensureDirectory(targetPath, fileName);
                } else {
                    String parentDir = parentPath(fileName);
                    if (parentDir != null) {
                        ensureDirectory(targetPath, parentDir);
                    }
                    extractEntry(zipInputStream, targetPath, fileName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is printed and then rethrown, so callers still see it after the stream
            // is closed.
            throw e;
        } finally {
            if (zipInputStream != null) {
                zipInputStream.close();
            }
        }
    }
}
