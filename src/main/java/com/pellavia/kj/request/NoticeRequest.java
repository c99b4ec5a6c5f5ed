/*
 * Request data that names one notice by notice_id, beside the inherited sid.
 */
package com.pellavia.kj.request;

import com.pellavia.android.common.UniApplication;

public class NoticeRequest extends BaseRequest {
	private String notice_id;

	public NoticeRequest(UniApplication app) {
		super(app);
	}

	public void setNoticeId(String noticeId) {
		this.notice_id = noticeId;
	}
}
