package com.pellavia.kj.ui.views;

import android.content.Context;
import android.widget.Toast;

import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.util.CommonUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reports the feedback request result with toasts shown on the dialog's context.
 */
class FeedbackCallback extends com.a.a.a.i {
    final FeedbackDialog feedbackDialog;

    FeedbackCallback(FeedbackDialog dialog, Context context) {
        super(context);
        feedbackDialog = dialog;
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        LogUtils.debug("FeedBackDialog.java", response.toString());
        CommonUtils.showToast(feedbackDialog.context, response.optInt("code") == 0 ? "吐槽成功！" : "吐槽失败！");
    }

    @Override
    public void a(Throwable throwable, String s) {
        super.a(throwable, s);
        LogUtils.error("FeedBackDialog.java", s);
        Toast.makeText(feedbackDialog.context, "failure", Toast.LENGTH_SHORT).show();
        CommonUtils.showToast(feedbackDialog.context, "吐槽失败！");
    }
}
