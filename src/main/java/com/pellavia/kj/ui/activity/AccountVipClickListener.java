/*
 * VIP button listener; each click builds and shows a new VipOpenDialog, so no dialog state carries
 * over between clicks.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

import com.pellavia.kj.ui.views.VipOpenDialog;

class AccountVipClickListener implements View.OnClickListener {
    final AccountActiviy activity;

    AccountVipClickListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The account screen hears the chosen payment through onResult.
        new VipOpenDialog(activity.application, activity, activity, false).show();
    }
}
