/*
 * Handles the server's reply to a password reset request. It cancels the loading dialog, then on
 * code 0 shows a success message, opens LoginActivity and finishes; on any other code it shows the
 * server's msg. HTTP failures show the error text and cancel the dialog.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordResetCallback extends MyJsonHttpResponseHandler {
    ForgetPasswordResetCallback(ForgetPasswordActivity activity, Context context, LoadingDialog dialog) {
       super(context);
       this.activity = activity;
       this.dialog = dialog;
   }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		// Cancelled before parsing, so the dialog closes whatever the response holds.
		dialog.cancel();
		System.out.println("返回JSONObject------------------->" + response.toString());
		try {
			int errorCode = response.getInt(Constants.KEY_CODE);
			// optString does not throw when msg is absent, unlike getString.
			String message = response.optString("msg");
			Log.d("RegisterActivity", "code:" + errorCode);
			if(errorCode == 0) {
				// Success dialog reading "password changed", shown just before switching to
				// LoginActivity.
				activity.showDialog(true, "修改密码成功");
					Intent intent = new Intent();
					intent.setClass(activity.context, LoginActivity.class);
					activity.startActivity(intent);
					// Finishing removes the reset screen, so going back from the login screen does
					// not return to it.
					activity.finish();

			}
			else {
				activity.showDialog(false, message);
			}

		} catch (JSONException e) {
			// A missing code field lands here; the dialog is already cancelled and no message is
			// shown.
			e.printStackTrace();
		}
   
   }
   
   	@Override
   	public void onFailure(Throwable arg0, String arg1) {
    	activity.showDialog(false, arg1);
		dialog.cancel();
    }
 
   // Outer class instance
   private final ForgetPasswordActivity activity;
   private final LoadingDialog dialog; 
}
