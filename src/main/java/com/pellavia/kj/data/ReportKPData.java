/*
 * Key point on the report page, extended with its mastery flag and the report questions that
 * belong to it; both are stored exactly as the caller sets them.
 */
package com.pellavia.kj.data;

import java.util.List;

/**
 * @Description：报告页面考点实体
 */
public class ReportKPData extends KeyPoint {

	private int flag;// 掌握情况
	private List<QuestionOfReport> listQuestion;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public List<QuestionOfReport> getListQuestion() {
		return listQuestion;
	}

	public void setListQuestion(List<QuestionOfReport> listQuestion) {
		this.listQuestion = listQuestion;
	}

}
