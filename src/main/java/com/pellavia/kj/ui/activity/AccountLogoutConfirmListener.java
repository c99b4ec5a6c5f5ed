/*
 * Ok action of the logout dialog. It dismisses exitDialog, then runs a new ExitTask, which clears
 * the stored account.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class AccountLogoutConfirmListener implements ConfirmDialog.OkAction {
    final AccountActiviy activity;

    AccountLogoutConfirmListener(AccountActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        activity.exitDialog.dismiss();
        activity.new ExitTask().execute();
    }
}
