/*
 * Mutable bean describing one downloadable file: its kind in type, source url, local file name,
 * version, course id and size. All of these are set and read with no checks.
 */
package com.pellavia.kj.data;

/**
 * A file to download: a question pack ("zip"), a key point file ("keyPoint") or an "apk".
 */
public class OfflineItem {
    /**
     * A free string, so a kind outside the three in the class comment is not rejected.
     */
    private String type;
    private String url;
    private String fileName;
    private int version;
    private int courseId;
    /**
     * A long, so values past the int range fit.
     */
    private long size;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
