/*
 * Adds a content field to the data JSON that BaseRequest.toJson builds, beside the inherited sid.
 */
package com.pellavia.kj.request;

import com.pellavia.android.common.UniApplication;

public class ContentRequest extends BaseRequest {
	private String content;

	public ContentRequest(UniApplication app) {
		super(app);
	}

	public void setContent(String content) {
		this.content = content;
	}
}
