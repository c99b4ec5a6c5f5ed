/*
 * Handles the reply to a verification code request on the password change screen. Code 0 starts
 * the activity's countdown and shows the sent message, any other code shows the server's msg, and
 * a network failure shows the failure content.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.util.Log;

import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.util.Constants;
import com.pellavia.kuaiji.jichu.R;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyCodeResponseHandler extends MyJsonHttpResponseHandler {
	
	final ModifyPasswordActivity activity;
	
	ModifyCodeResponseHandler(ModifyPasswordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        System.out.println("返回JSONObject------------------->" + response.toString());

        try {
            int code = response.getInt(Constants.KEY_CODE);
            String msg = response.getString("msg");
            Log.d("RegisterActivity", "code:" + code);

            if (code == 0) {
                // The countdown starts before the success dialog appears, so it is already running
                // while the dialog is open.
                activity.startCountDown();

                activity.showDialog(true, R.string.already_send);

            } else {
                activity.showDialog(false, msg);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress dialog is dismissed after either branch and after a JSONException.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.showDialog(false, content);
        // A failure also dismisses the progress dialog, as the success path does.
        activity.progressDialog.dismiss();
    }
};
