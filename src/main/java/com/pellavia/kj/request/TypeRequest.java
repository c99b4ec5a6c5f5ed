/*
 * Request data with a single type string added to the inherited sid.
 */
package com.pellavia.kj.request;

import com.pellavia.android.common.UniApplication;

public class TypeRequest extends BaseRequest {
	private String type;

	public TypeRequest(UniApplication app) {
		super(app);
	}

	public void setType(String type) {
		this.type = type;
	}
}
