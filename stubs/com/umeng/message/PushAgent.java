// Stand-in for the push service's agent (com.umeng.message.PushAgent): one per application;
// enabling registers at once with a local id, aliases and the message handler are kept in memory,
// and deliverNotification and deliverCustomMessage hand a message to the handler as the push service
// would. No network.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
	private static final String TAG = "PushAgent";
	private static PushAgent instance;

	private final Context context;
	private final Map<String, String> aliases = new HashMap<String, String>();
	private boolean debugMode;
	private String registrationId;
	private UmengMessageHandler messageHandler;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	/** Debug mode: logs what the agent does. */
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	/** Records the app start. */
	public void onAppStart() {
		log("app started");
	}

	/** Enables push. */
	public void enable() {
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString();
		}
		log("enabled, registration id " + registrationId);
	}

	/** Enables push and reports the registration id to the callback. */
	public void enable(IUmengRegisterCallback callback) {
		enable();
		callback.onRegistered(registrationId);
	}

	/** Whether push is enabled (registered). */
	public boolean isEnabled() {
		return registrationId != null;
	}

	/** Adds an alias of a type for this device. */
	public boolean addAlias(String alias, String type) throws JSONException {
		aliases.put(type, alias);
		log("alias " + type + " = " + alias);
		return true;
	}

	/** What the push service calls when a custom message arrives. */
	public void deliverCustomMessage(UMessage message) {
		if (messageHandler != null) {
			messageHandler.dealWithCustomMessage(context, message);
		}
	}

	/** What the push service calls when a notification message arrives. */
	public void deliverNotification(UMessage message) {
		if (messageHandler != null) {
			messageHandler.dealWithNotificationMessage(context, message);
		}
	}

	private void log(String text) {
		if (debugMode) {
			Log.d(TAG, text);
		}
	}
}
