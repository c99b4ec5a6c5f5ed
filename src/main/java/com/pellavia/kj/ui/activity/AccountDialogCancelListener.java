package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class AccountDialogCancelListener implements ConfirmDialog.CancelAction {
    final AccountActiviy activity;

    AccountDialogCancelListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.shareDialog.dismiss();
    }
}
