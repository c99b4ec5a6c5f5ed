package com.pellavia.kj.request;

import com.pellavia.android.common.UniApplication;

/**
 * The message query: the user's messages after the message number sendno.
 */
public class MessageRequest extends BaseRequest {
	private String username;
	private int sendno;

	public MessageRequest(UniApplication app) {
		super(app);
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setSendNo(int sendno) {
		this.sendno = sendno;
	}
}
