package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class AccountDialogConfirmListener implements ConfirmDialog.OkAction {
    final AccountActiviy activity;

    AccountDialogConfirmListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        activity.shareDialog.dismiss();
    }
}
