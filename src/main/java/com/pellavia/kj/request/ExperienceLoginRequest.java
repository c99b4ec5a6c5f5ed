/*
 * Request data for an experience-code login: the code and the password, each set through its
 * setter and serialized with the inherited sid.
 */
package com.pellavia.kj.request;

import com.pellavia.android.common.UniApplication;

public class ExperienceLoginRequest extends BaseRequest {
	private String experience_code;
	private String password;

	public ExperienceLoginRequest(UniApplication app) {
		super(app);
	}

	public void setExperienceCode(String experienceCode) {
		this.experience_code = experienceCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
