/*
 * Handles the reply to a request that sends a verification code. Code 0 starts the activity's
 * countdown and shows the already-sent notice, other codes show the server's msg, and a transport
 * failure shows the failure content. Every path then hides the activity's progress dialog.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.util.Log;

import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.util.Constants;
import com.pellavia.kuaiji.jichu.R;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSendCodeCallback extends MyJsonHttpResponseHandler {
	final RegisterActivity activity;


	RegisterSendCodeCallback(RegisterActivity registerActivity, Context context) {
		super(context);
		activity = registerActivity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		System.out.println("返回JSONObject------------------->"
				+ response.toString());
		try {
			int code;
			String message;

			code = response.getInt(Constants.KEY_CODE);
			message = response.getString("msg");

			Log.d("RegisterActivity", "code:" + code);

			if (code == 0) {
				activity.startCountdown();
				activity.showDialog(true, R.string.already_send);
			} else {
				activity.showDialog(false, message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This sits after the try, so the progress dialog is hidden even when the JSON lacks code
		// or msg.
		activity.progressDialog.hide();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showDialog(false, content);
		activity.progressDialog.hide();
	}
}
