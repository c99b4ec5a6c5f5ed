package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class AccountConfirmListener implements ConfirmDialog.OkAction {
    final AccountActiviy activity;

    AccountConfirmListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        activity.exitDialog.dismiss();
        activity.new ExitTask().execute();
    }
}
