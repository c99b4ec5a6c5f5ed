/*
 * Adds key-point text and an integer collect state to an offline question for the
 * collected-question view.
 */
package com.pellavia.kj.data;

public class QuestionOfCollect extends OfflineQuestion {
	private String kp_content;
	private int is_collect;

	public String getKp_content() {
		return kp_content;
	}

	public void setKp_content(String kp_content) {
		this.kp_content = kp_content;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}
}
