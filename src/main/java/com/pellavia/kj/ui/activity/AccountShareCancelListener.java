/*
 * Cancel action of the share dialog; it only dismisses shareDialog, which share() assigns before
 * this can run.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class AccountShareCancelListener implements ConfirmDialog.CancelAction {
    final AccountActiviy activity;

    AccountShareCancelListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.shareDialog.dismiss();
    }
}
