/*
 * Handles the subject list response for PackService: when code is 0, the data array goes to a
 * PackCheckTask that runs in the background.
 */
package com.pellavia.kj.service;

import android.content.Context;

import com.pellavia.kj.net.MyJsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PackListCallback extends MyJsonHttpResponseHandler {
    final PackService owner;

    PackListCallback(PackService owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {

        try {
            // A non-zero code starts no check, and a missing code or data field throws
            // JSONException, which is only printed.
            int c = response.getInt("code");
            System.out.println(response);

            if (c == 0) {
                JSONArray packList = response.getJSONArray("data");
                if (packList.length() >= 0) {
                    owner.new PackCheckTask().execute(packList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Nothing is done when the request fails.
     */
    @Override
    public void onFailure(java.lang.Throwable error, java.lang.String content) {

    }
}
