/*
 * Holds the summary of one finished test: score, time spent, question total, right and wrong
 * counts, accuracy and the ids of the wrong questions. It is Serializable for passing between
 * components and turns itself into JSON through writeJson. Setters store values as given, so the
 * class never checks that right plus wrong equals total_question or that right_rate matches them.
 */
package com.pellavia.kj.data;

import com.pellavia.android.json.JsonSerializable;
import com.pellavia.android.json.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class ReportData implements JsonSerializable, Serializable {

	/**
	 * Kept fixed so serialized reports stay readable after compatible changes.
	 */
	private static final long serialVersionUID = -198651060392925147L;
	private float score;
	private long cost_time;
	private int total_question;
	private int right;
	private int wrong;
	private int test_time;
	private float right_rate;
	private List<Integer> wrong_question_id;//错误的题目ID集合

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public long getCost_time() {
		return cost_time;
	}

	public void setCost_time(long cost_time) {
		this.cost_time = cost_time;
	}

	public int getTotal_question() {
		return total_question;
	}

	public void setTotal_question(int total_question) {
		this.total_question = total_question;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getWrong() {
		return wrong;
	}

	public void setWrong(int wrong) {
		this.wrong = wrong;
	}

	public int getTest_time() {
		return test_time;
	}

	public void setTest_time(int test_time) {
		this.test_time = test_time;
	}

	public float getRight_rate() {
		return right_rate;
	}

	public void setRight_rate(float right_rate) {
		this.right_rate = right_rate;
	}

	public List<Integer> getWrong_question_id() {
		return wrong_question_id;
	}

	public void setWrong_question_id(List<Integer> wrong_question_id) {
		this.wrong_question_id = wrong_question_id;
	}

	@Override
	public String writeJson() {
		// Hands this whole object to JsonUtils.toJsonSerializable, so the JSON form is whatever
		// that utility produces from the fields.
		return JsonUtils.toJsonSerializable(this);
	}
	
	
	
}
