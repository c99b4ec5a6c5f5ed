/*
 * Ok action of the share dialog. Like the cancel action, it only dismisses shareDialog and starts
 * nothing else.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class AccountShareConfirmListener implements ConfirmDialog.OkAction {
    final AccountActiviy activity;

    AccountShareConfirmListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        activity.shareDialog.dismiss();
    }
}
