/*
 * Response handler that UpdateManager.checkUpdate passes to ApiService. It reads code and msg,
 * stores the parsed data as versionInfo, and tells the UpdateListener whether an update, no update
 * or an error resulted. Malformed JSON clears versionInfo and reports a fixed error text.
 */
package com.pellavia.kj.util;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckHandler extends JsonHttpResponseHandler {
    final UpdateManager manager;
    private final UpdateManager.UpdateListener callback;

    VersionCheckHandler(UpdateManager manager, final UpdateManager.UpdateListener callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final int statusCode, final JSONObject response) {
        Log.d("UpdateManager", response.toString());

        try {
            final int code = response.getInt("code");
            // Reading msg is required even when code is 0; without it a JSONException sends the
            // reply to the error branch.
            final String msg = response.getString("msg");
            if (code != 0) {
                callback.onError(msg);
            } else {
                this.manager.versionInfo = JsonParser.parseVersionInfo(response.getJSONObject("data"));
                // Only a non-null versionInfo with a non-empty download URL leads to onProgress,
                // and everything else ends in onNoUpdate.
                if (this.manager.versionInfo != null && !this.manager.versionInfo.getDownloadUrl().equals("")) {
                    callback.onProgress(this.manager.versionInfo.getUpdateType());
                } else {
                    callback.onNoUpdate();
                }
            }
        } catch (JSONException e) {
            this.manager.versionInfo = null;
            e.printStackTrace();
            callback.onError("数据格式错误");
        }

        // The listener has already been called when the base handler runs.
        super.onSuccess(statusCode, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        // Prefers the response body as the message and falls back to the exception's text when the
        // body is null.
        onFailure(error, responseBody == null ? error.getMessage() : responseBody);
    }

    @Override
    public void onFailure(final Throwable error, final String msg) {
        callback.onError(msg);
        super.onFailure(error, msg);
    }
}
