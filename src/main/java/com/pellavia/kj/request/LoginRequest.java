/*
 * Login request data: a username and a password, serialized beside the inherited sid by
 * BaseRequest.toJson.
 */
package com.pellavia.kj.request;

import com.pellavia.android.common.UniApplication;

public class LoginRequest extends BaseRequest {
	private String username;
	/** md5 of the password. */
	private String password;

	public LoginRequest(UniApplication app) {
		super(app);
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
