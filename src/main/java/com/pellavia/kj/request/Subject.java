package com.pellavia.kj.request;

/**
 * Carries one subject row: subjectId is subject_id, mode the parent subject (0 for a category
 * header), keyword the name, downloadUrl the pack url, fileSize the pack size, downloadState 1
 * once the pack is downloaded, lastTime the pack version and updateCount the pending update count.
 */
public class Subject {
	private int subjectId;
	private int mode;
	private String keyword;
	private String downloadUrl;
	private int fileSize;
	private int downloadState;
	private long lastTime;
	private int updateCount;

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getItemType() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}
}
