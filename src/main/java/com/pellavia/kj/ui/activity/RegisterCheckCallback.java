/*
 * Handles the server's reply to a registration request for RegisterActivity. On success it closes
 * the loading dialog and reads code and msg. Code 0 stores the data object and the t value on the
 * activity and starts RegisterSuccessTask, and any other code passes msg to showDialog with false.
 * A transport failure passes its content to showDialog and closes the dialog.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.util.Log;

import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCheckCallback extends MyJsonHttpResponseHandler {
	final RegisterActivity activity;
	private final LoadingDialog dialog;

	RegisterCheckCallback(RegisterActivity registerActivity, Context context, LoadingDialog cDialog) {
		super(context);
		activity = registerActivity;
		dialog = cDialog;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		dialog.cancel();
		System.out.println("返回JSONObject------------------->"
				+ response.toString());
		try {
			int code;
			String message;

			code = response.getInt(Constants.KEY_CODE);
			message = response.getString("msg");

			Log.d("RegisterActivity", "code:" + code);

			if (code == 0) {
				// Both fields are set before RegisterSuccessTask starts. If "t" is missing, response is
				// already replaced but the task does not start.
				activity.response = response.getJSONObject("data");
				activity.retryCount = response.getInt("t");
				activity.new RegisterSuccessTask().execute();

			} else {
				activity.showDialog(false, message);
			}

		} catch (JSONException e) {
			// A reply without code or msg is only printed, and no dialog tells the user about it.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showDialog(false, content);
		dialog.cancel();
	}

}
