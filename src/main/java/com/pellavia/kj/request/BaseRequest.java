package com.pellavia.kj.request;

import com.pellavia.android.common.UniApplication;
import com.pellavia.android.json.JsonUtils;
import com.pellavia.kj.util.CommonUtils;

/**
 * A request to the server. Its own non-transient fields (and those of its subclasses) are the
 * "data" JSON of the envelope; key, v, uuid, sec and t come from the getters.
 */
public class BaseRequest {
	private static final String APP_TYPE = "accountant_android";
	private static final String CHANNEL = "android";

	private transient UniApplication app;
	/** One time for both t and the signature over data. */
	private transient String timestamp = "" + System.currentTimeMillis();
	/** The session id the login saved. */
	private String sid;

	public BaseRequest(UniApplication app) {
		this.app = app;
		this.sid = app.getAppConfig().getSid();
	}

	public String getAppType() {
		return APP_TYPE;
	}

	public String getDeviceId() {
		return CommonUtils.deviceId(app);
	}

	public String getChannel() {
		return CHANNEL;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String toJson() {
		return JsonUtils.getGson().toJson(this);
	}

	public String signedBody() {
		return CommonUtils.sign(getTimestamp(), toJson());
	}
}
