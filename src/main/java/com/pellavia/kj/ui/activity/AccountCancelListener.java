package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class AccountCancelListener implements ConfirmDialog.CancelAction {
    final AccountActiviy activity;

    AccountCancelListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.exitDialog.dismiss();
    }
}
