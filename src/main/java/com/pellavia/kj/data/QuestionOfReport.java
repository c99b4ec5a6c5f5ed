/*
 * Offline question extended with its state in one report: whether it was right, its number in the
 * test, its key-point text and the options the user picked.
 */
package com.pellavia.kj.data;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionOfReport extends OfflineQuestion implements
		Serializable {
	/**
	 * Kept fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = -5007972783321385821L;
	private int isRight;
	private String kp_content;
	private int questionNo;
	/**
	 * Declared as ArrayList, a Serializable type, so it can travel inside this Serializable
	 * object.
	 */
	private ArrayList<Integer> userChoice;

	public int getIsRight() {
		return isRight;
	}

	public void setIsRight(int isRight) {
		this.isRight = isRight;
	}

	public int getQuestionNo() {
		return questionNo;
	}

	public void setQuestionNo(int questionNo) {
		this.questionNo = questionNo;
	}

	public String getKp_content() {
		return kp_content;
	}

	public void setKp_content(String kp_content) {
		this.kp_content = kp_content;
	}

	public ArrayList<Integer> getUserChoice() {
		return userChoice;
	}

	public void setUserChoice(ArrayList<Integer> userChoice) {
		this.userChoice = userChoice;
	}
}
