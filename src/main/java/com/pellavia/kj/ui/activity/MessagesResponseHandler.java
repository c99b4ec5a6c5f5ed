package com.pellavia.kj.ui.activity;

import android.content.Context;

import com.pellavia.kj.net.MyJsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessagesResponseHandler extends MyJsonHttpResponseHandler {

	final MainActivity activity;
	
	MessagesResponseHandler(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int code = response.getInt("code");
			// On code 0 the message array goes to a new MessageSaveTask; other codes and failures
			// are silently ignored.
			if (code == 0) {
				JSONArray messages = response.getJSONArray("data");

				activity.new MessageSaveTask().execute(messages);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}
};
