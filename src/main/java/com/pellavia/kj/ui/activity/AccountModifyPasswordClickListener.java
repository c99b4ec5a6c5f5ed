/*
 * On click, opens the change-password screen with no extras. The account screen is not finished,
 * so going back returns to it.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.view.View;

class AccountModifyPasswordClickListener implements View.OnClickListener {
    final AccountActiviy activity;

    AccountModifyPasswordClickListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.context, ModifyPasswordActivity.class);
        activity.startActivity(intent);
    }
}
