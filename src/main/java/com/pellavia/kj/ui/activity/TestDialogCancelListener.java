package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class TestDialogCancelListener implements ConfirmDialog.CancelAction {
    final TestActivity activity;

    TestDialogCancelListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.exitDialog.dismiss();
    }
}
