/*
 * Handles the server's reply to a request for a password-reset verification code. Code 0 starts
 * the resend countdown and confirms the send; other codes show the server's msg. Both paths and
 * HTTP failures then hide the activity's progressDialog.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.util.Log;

import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kuaiji.jichu.R;
import com.pellavia.kj.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordSendCodeCallback extends MyJsonHttpResponseHandler {
    ForgetPasswordSendCodeCallback(ForgetPasswordActivity activity, Context context) {
       super(context);
       this.activity = activity;
   }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		System.out.println("返回JSONObject------------------->" + response.toString());
		try {
			int errorCode = response.getInt(Constants.KEY_CODE);
			// getString throws when msg is missing, so such a reply skips both the countdown and
			// any dialog.
			String message = response.getString("msg");
			Log.d("RegisterActivity", "code:" + errorCode);
			if(errorCode == 0) {
				// The countdown starts only when the server reports success.
				activity.startCountdown();
		        activity.showDialog(true, R.string.already_send);
			}
			else {
				activity.showDialog(false, message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed after the try/catch, so it runs on success, error codes and JSON errors alike.
		activity.progressDialog.hide();
   }
   
   @Override
   public void onFailure(Throwable arg0, String arg1) {
	   activity.showDialog(false, arg1);
       activity.progressDialog.hide();
   }
 
   // Outer class instance
   private final ForgetPasswordActivity activity;
}
