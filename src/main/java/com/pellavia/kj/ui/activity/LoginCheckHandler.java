/*
 * Handles the reply to a startup login check by setting the application's debug mode. The mode is
 * on only when code is 0 and data is a non-blank object. It is off for any other reply, a parse
 * error or a failed request.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.util.Log;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginCheckHandler extends MyJsonHttpResponseHandler {
    final StartActivity activity;

    LoginCheckHandler(StartActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int arg0, Header[] header, JSONObject response) {
        Log.i("jun_tag", "jun_tag " + " responseHandler response: " + response.toString());
        boolean isactivite = false;
        try {
            int code = response.getInt("code");
            // data is read as an object, so a missing or non-object data throws and leaves the
            // flag false. The blank test compares data's trimmed string form.
            if (code == 0 && !"".equals(response.getJSONObject("data").toString().trim())) {
                isactivite = true;
            }
            Log.i("jun_tag", "jun_tag " + " MyJsonHttpResponseHandler code: " + code);
        } catch (JSONException e) {
        }
        UniApplication.getInstance().setDebugMode(isactivite);

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        UniApplication.getInstance().setDebugMode(false);
    }
}
