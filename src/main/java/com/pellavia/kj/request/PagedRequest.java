package com.pellavia.kj.request;

/**
 * Carries one subject row: status is subject_id, mode the parent subject (0 for a category
 * header), keyword the name, sortBy the pack url, pageSize the pack size, pageIndex 1 once the
 * pack is downloaded, lastTime the pack version and flag the pending update count.
 */
public class PagedRequest {
	private int status;
	private int mode;
	private String keyword;
	private String sortBy;
	private int pageSize;
	private int pageIndex;
	private long lastTime;
	private int flag;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public int getFileSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getDownloadState() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getUpdateCount() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
