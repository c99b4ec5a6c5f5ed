/*
 * Opens the about screen from the account screen, passing the activity's current feedbackStatus as
 * the "feedback_status" extra so that screen can read it.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.view.View;

class AccountAboutClickListener implements View.OnClickListener {
    final AccountActiviy activity;

    AccountAboutClickListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.context, AboutUsActiviy.class);
        intent.putExtra("feedback_status", activity.feedbackStatus);
        activity.startActivity(intent);
    }
}
