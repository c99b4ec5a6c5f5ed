/*
 * Handles the reply to a startup check by setting the application's debug mode. The mode is on
 * only when the reply holds data.result equal to 1. It is off for any other value and when the
 * request fails.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.util.Log;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DownloadCheckHandler extends MyJsonHttpResponseHandler {
    final StartActivity activity;

    DownloadCheckHandler(StartActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int arg0, Header[] header, JSONObject response) {
        Log.i("jun_tag", "jun_tag " + " responseHandlerDownload response: " + response.toString());
        // result starts at 0. A missing data object or result field therefore leaves it at 0 and
        // turns debug mode off.
        int result = 0;
        try {
            JSONObject jsonObject = response.getJSONObject("data");
            result = jsonObject.getInt("result");

            Log.i("jun_tag", "jun_tag "
                    + " MyJsonHttpResponseHandler result: " + result);
        } catch (JSONException e) {
        }

        if (result == 1) {
            UniApplication.getInstance().setDebugMode(true);
        } else {
            UniApplication.getInstance().setDebugMode(false);
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Runs the base failure handling first, then forces debug mode off.
        super.onFailure(error, content);
        UniApplication.getInstance().setDebugMode(false);
    }
}
