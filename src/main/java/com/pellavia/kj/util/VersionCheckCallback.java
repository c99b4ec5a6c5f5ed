package com.pellavia.kj.util;

import android.util.Log;

import com.a.a.a.h;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback extends h {
    final UpdateManager2 manager;
    private final UpdateManager2.UpdateCallback callback;

    VersionCheckCallback(UpdateManager2 manager, final UpdateManager2.UpdateCallback callback
    ) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(final int statusCode, final JSONObject response) {
        Log.d("UpdateManager", response.toString());

        try {
            final int code = response.getInt("code");
            final String msg = response.getString("msg");
            if (code != 0) {
                callback.onFailure(msg);
            } else {
                this.manager.updateInfo = JsonParser.parseVersionInfo(response.getJSONObject("data"));
                if (this.manager.updateInfo != null && !this.manager.updateInfo.getPhone().equals("")) {
                    callback.onProgress(this.manager.updateInfo.getLevel());
                } else {
                    callback.onComplete();
                }
            }
        } catch (JSONException e) {
            this.manager.updateInfo = null;
            e.printStackTrace();
            callback.onFailure("数据格式错误");
        }

        super.a(statusCode, response);
    }

    @Override
    public void a(final Throwable error, final String msg) {
        callback.onFailure(msg);
        super.a(error, msg);
    }
}
