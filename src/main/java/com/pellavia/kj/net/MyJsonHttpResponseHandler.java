package com.pellavia.kj.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * The app's JSON handler: its callbacks override onSuccess(int, JSONObject) (or the one with headers)
 * and onFailure(Throwable, String), which every failed request reaches, with the response body or,
 * when no answer came, the error's message. Its callbacks run on the main thread, also when it was
 * made on a worker thread (MainActivity's message sync makes one in a background task).
 */
public class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MyJsonHttpResponseHandler(Context context) {
    }

    @Override
    protected void sendMessage(final Message message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMessage(message);
            }
        });
    }

    @Override
    protected void postRunnable(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        onFailure(error, responseBody == null ? error.getMessage() : responseBody);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Log.w("MyJsonHttpResponseHandler", "request failed: " + content, error);
    }
}
