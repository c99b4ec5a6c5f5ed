package com.pellavia.kj.request;

/**
 * Holds the version info JsonParser reads: phone the download url, level the update type.
 */
public class AccountInfo {
	private int id;
	private String email;
	private String phone;
	private String avatar;
	private int level;

	public void setId(int id) {
		this.id = id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
