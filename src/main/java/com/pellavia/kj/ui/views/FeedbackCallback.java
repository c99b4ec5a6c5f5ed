/*
 * Handles the HTTP response for feedback sent from FeedbackDialog and shows toasts in the dialog's
 * context. On success, a "code" value of 0 counts as accepted and anything else as rejected. On
 * failure it logs the message and shows two toasts, a plain one and then the CommonUtils one.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;
import android.widget.Toast;

import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.util.CommonUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class FeedbackCallback extends MyJsonHttpResponseHandler {
    final FeedbackDialog feedbackDialog;

    FeedbackCallback(FeedbackDialog dialog, Context context) {
        super(context);
        feedbackDialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        LogUtils.debug("FeedBackDialog.java", response.toString());
        // optInt returns 0 when "code" is absent, so a response without that field is also
        // reported as a success.
        CommonUtils.showToast(feedbackDialog.context, response.optInt("code") == 0 ? "吐槽成功！" : "吐槽失败！");
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        LogUtils.error("FeedBackDialog.java", s);
        Toast.makeText(feedbackDialog.context, "failure", Toast.LENGTH_SHORT).show();
        CommonUtils.showToast(feedbackDialog.context, "吐槽失败！");
    }
}
