/*
 * Handles the reply to a password change. The loading dialog passed in is cancelled as soon as any
 * reply arrives. Code 0 then shows success and saves the new session id and the new password
 * through the activity's user manager, while other codes and network failures show the server
 * text.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.util.Log;

import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.util.Constants;
import com.pellavia.kuaiji.jichu.R;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyPasswordResponseHandler extends MyJsonHttpResponseHandler {
	
	final ModifyPasswordActivity activity;
	
	private final LoadingDialog dialog;
	
	private final String newPassword;

	ModifyPasswordResponseHandler(ModifyPasswordActivity activity,
			Context context, LoadingDialog dialog, String newPassword) {
		super(context);
		this.activity = activity;
		this.dialog = dialog;
		this.newPassword = newPassword;
	}

	@Override
    public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
        // Cancelling before parsing closes the dialog even when a JSONException ends the method
        // early.
        dialog.cancel();

        try {
            int code = response.getInt(Constants.KEY_CODE);
            String msg = response.getString("msg");
            Log.d("RegisterActivity", "code:" + code);

            if (code == 0) {
                // 获取SID并保存
                String data = response.getString(Constants.KEY_DATA);
                JSONObject jsonData = new JSONObject(data);
                String sid = jsonData.getString(Constants.KEY_SID);

                activity.showDialog(true, R.string.modifypwd_success);
                
                // 保存SID
                activity.userManager.saveSid(sid);
                // 保存密码
                activity.userManager.savePassword(newPassword);
                
            } else {
                activity.showDialog(false, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.showDialog(false, content);
        dialog.cancel();
    }
};
