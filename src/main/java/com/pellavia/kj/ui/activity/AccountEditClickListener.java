package com.pellavia.kj.ui.activity;

import android.view.View;

class AccountEditClickListener implements View.OnClickListener {
    final AccountActiviy activity;

    AccountEditClickListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
