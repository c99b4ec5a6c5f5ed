/*
 * Cancel action of the test exit dialog. It only dismisses exitDialog, so nothing is saved and the
 * activity stays open.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class TestExitCancelListener implements ConfirmDialog.CancelAction {
    final TestActivity activity;

    TestExitCancelListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.exitDialog.dismiss();
    }
}
