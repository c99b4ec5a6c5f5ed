/*
 * Offline question joined with its key-point text and one user's state: user id, chosen options,
 * flag, collection and importance values. Every field is a plain holder set by the caller, and no
 * value is checked or derived here.
 */
package com.pellavia.kj.data;

import java.util.List;

/**
 * @Description：题目信息、答案信息、考点信息、用户信息
 */
public class QuestionWithUserData extends OfflineQuestion {

	private String keypointContent;
	private int userId;
	/**
	 * Option choices as given by the caller; it stays null until set.
	 */
	private List<Integer> userChoice;
	private int userFlag;
	private int userCollection;
	private int importantLevel;

	public String getKeypointContent() {
		return keypointContent;
	}

	public void setKeypointContent(String keypointContent) {
		this.keypointContent = keypointContent;
	}
	


	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public List<Integer> getUserChoice() {
		return userChoice;
	}

	public void setUserChoice(List<Integer> userChoice) {
		this.userChoice = userChoice;
	}

	public int getUserFlag() {
		return userFlag;
	}

	public void setUserFlag(int userFlag) {
		this.userFlag = userFlag;
	}

	public int getUserCollection() {
		return userCollection;
	}

	public void setUserCollection(int userCollection) {
		this.userCollection = userCollection;
	}

	public int getImportantLevel() {
		return importantLevel;
	}

	public void setImportantLevel(int importantLevel) {
		this.importantLevel = importantLevel;
	}

}
