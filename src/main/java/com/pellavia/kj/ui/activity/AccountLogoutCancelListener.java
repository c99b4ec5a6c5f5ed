/*
 * Cancel action of the logout dialog; it only dismisses AccountActiviy.exitDialog, which
 * confirmExit must have assigned.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class AccountLogoutCancelListener implements ConfirmDialog.CancelAction {
    final AccountActiviy activity;

    AccountLogoutCancelListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.exitDialog.dismiss();
    }
}
