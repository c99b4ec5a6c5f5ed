/*
 * Mutable holder filled through setters. Only downloadUrl and updateType can be read back through
 * this class; versionId, changeLog and versionNumber have setters but no getters.
 */
package com.pellavia.kj.request;

/**
 * Holds the version info JsonParser reads.
 */
public class VersionInfo {
	private int versionId;
	private String changeLog;
	private String downloadUrl;
	private String versionNumber;
	/**
	 * An int with no range check; it is 0 until setUpdateType is called.
	 */
	private int updateType;

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}
}
