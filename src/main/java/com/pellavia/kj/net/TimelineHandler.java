/*
 * Logs the text field of the first object in the JSON array returned to ApiService.getTimeline.
 */
package com.pellavia.kj.net;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TimelineHandler extends JsonHttpResponseHandler {
    final ApiService owner;

    TimelineHandler(ApiService owner) {
        super();
        this.owner = owner;

    }

    @Override
    public void onSuccess(JSONArray timeline) {
        try {
            // An empty array makes get(0) throw JSONException, which is caught and printed, so
            // nothing is logged.
            JSONObject status = (JSONObject)timeline.get(0);
            String tweetText = status.getString("text");
            Log.d("MyTest", tweetText);
            System.out.println(tweetText);

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
