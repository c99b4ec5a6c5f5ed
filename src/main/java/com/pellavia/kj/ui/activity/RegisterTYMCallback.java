/*
 * Handles the server reply for Register_TYMActivity. On success it closes the loading dialog and
 * reads code and msg. Code 0 stores the data object and the t value and starts RegisterTymTask,
 * code 1004 leads to nothing more, and any other code shows msg and moves the form from step two
 * back to step one. A transport failure shows the failure content and closes the dialog.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterTYMCallback extends MyJsonHttpResponseHandler {
	final Register_TYMActivity activity;
	private final LoadingDialog dialog;

	RegisterTYMCallback(Register_TYMActivity registerTYMActivity, Context context, LoadingDialog cDialog) {
		super(context);
		activity = registerTYMActivity;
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

			// Code 0 stores "data" and "t" before RegisterTymTask starts.
			if (code == 0) {
				activity.response = response.getJSONObject("data");
				activity.expireTimestamp = response.getInt("t");
				activity.new RegisterTymTask().execute();
			} else if(code != 1004){
				activity.showDialog(false, message);
				activity.stepOneLayout.setVisibility(View.VISIBLE);
				activity.stepTwoLayout.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			// A reply without code or msg is only printed, and both step layouts stay as they
			// were.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showDialog(false, content);
		dialog.cancel();
	}

}
