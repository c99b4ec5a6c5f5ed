/*
 * Request data pairing a numeric question_id with text content; question_id is set through setQid
 * and stays 0 until then.
 */
package com.pellavia.kj.request;

import com.pellavia.android.common.UniApplication;

public class QuestionRequest extends BaseRequest {
	private int question_id;
	private String content;

	public QuestionRequest(UniApplication app) {
		super(app);
	}

	public void setQid(int qid) {
		this.question_id = qid;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
