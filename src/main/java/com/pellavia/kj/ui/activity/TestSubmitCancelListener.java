/*
 * Cancel action of the test submit dialog. It only dismisses submitDialog, so nothing is submitted
 * and the test stays open.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class TestSubmitCancelListener implements ConfirmDialog.CancelAction {
    final TestActivity activity;

    TestSubmitCancelListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.submitDialog.dismiss();
    }
}
