/*
 * Handles the server's reply to a login request. Code 0 stores the reply's data object on the
 * activity, shows the success dialog, sets up push, saves the phone and password, the session id
 * and the user id through the activity's user manager, and then enters the main screen. Any other
 * code shows the server's msg, and a network failure shows the failure content.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;

import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.request.LoginPayload;
import com.pellavia.kuaiji.jichu.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login reply; the password is saved together with the phone.
 */
class LoginResponseHandler extends MyJsonHttpResponseHandler {

	final LoginActivity activity;
	
	private final String password;

	LoginResponseHandler(LoginActivity activity, Context context, String password) {
		super(context);
		this.activity = activity;
		this.password = password;
	}
	
	@Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            int code = response.getInt("code");
            String msg = response.getString("msg");

            if (code == 0) {
                activity.responseJson = response.getJSONObject("data"); // 获取服务端返回Json数据对象，其中包含得到的SID和注册用户的信息

                activity.showDialog(true, R.string.login_success);

                // If initPush or any read or save below throws, the exception is only printed and
                // enterMain is not reached, though the success dialog is already showing.
                try {
                    activity.initPush();
                    
                    String sid = activity.responseJson.getString("sid");
                    activity.userManager.saveUser(new LoginPayload(activity.phone, password));
                    activity.userManager.saveSid(sid); // 保存用户SID

                    JSONObject userinfo = activity.responseJson.getJSONObject("userinfo");
                    activity.userManager.saveUserId(userinfo.getString("user_id"));

                    activity.enterMain(); // 跳转用户登录后页面

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {

                activity.showDialog(false, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This line is reached after both branches and after a JSONException, such as a reply with
        // no "msg" key, so the loading dialog closes on each of these paths.
        activity.loadingDialog.cancel();
    }

    @Override
	public void onFailure(Throwable error, String content) {
        activity.loadingDialog.cancel();
        activity.showDialog(false, content);
	}
};
