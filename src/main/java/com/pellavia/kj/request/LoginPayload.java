/*
 * Serializes account data through the shared Gson instance, and toJson emits whichever fields are
 * set. One class therefore serves a stored login, a registration or a password change, depending
 * on which setters were called. vcode and old_password have setters but no getters, so they leave
 * this class only through toJson.
 */
package com.pellavia.kj.request;

import com.pellavia.android.json.JsonUtils;

/**
 * The account: what is stored after a login, and the data of a registration or password change.
 */
public class LoginPayload {
	private String username;
	private String password;
	private String uuid;
	private String version;
	private String vcode;
	private String old_password;

	public LoginPayload() {
	}

	/**
	 * Sets only the credentials; uuid, version, vcode and old_password stay null.
	 */
	public LoginPayload(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVerifyCode(String verifyCode) {
		this.vcode = verifyCode;
	}

	public void setOldPassword(String oldPassword) {
		this.old_password = oldPassword;
	}

	public String toJson() {
		return JsonUtils.getGson().toJson(this);
	}
}
