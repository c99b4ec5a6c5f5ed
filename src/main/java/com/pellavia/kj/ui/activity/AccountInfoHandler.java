/*
 * Handles the JSON reply to the account-info request. It first hides the activity's progress
 * dialog. On code 0 it reads data.user, applies its feedback status and sets the user-type label.
 * Otherwise it shows the server's msg in an error dialog.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.util.Log;

import com.pellavia.kj.net.MyJsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoHandler extends MyJsonHttpResponseHandler {
    final AccountActiviy activity;

    AccountInfoHandler(AccountActiviy activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, JSONObject json) {
        activity.progressDialog.dismiss();
        try {
            int code = json.getInt("code");
            // msg is read before the code check, so a reply without msg throws even on success and
            // ends in the data-format error dialog.
            String msg = json.getString("msg");
            if (code == 0) {
                JSONObject data = json.getJSONObject("data");
                JSONObject user = data.getJSONObject("user");
                activity.applyFeedbackStatus(user);

                int type = user.getInt("type");
                Log.d("AccountActivity", "type:" + type);
                // type 0 gives the expired-user label and 1 the ordinary-user label. Any other
                // value, such as 2 or -1, gives the VIP label.
                if (type == 0) {
                    activity.usertypeText.setText("过期用户");
                } else if (type == 1) {
                    activity.usertypeText.setText("普通用户");
                } else {
                    activity.usertypeText.setText("VIP用户");
                }
            } else {
                activity.showDialog(false, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showDialog(false, "数据格式错误");
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        activity.progressDialog.dismiss();
        activity.showDialog(false, s);
    }
}
