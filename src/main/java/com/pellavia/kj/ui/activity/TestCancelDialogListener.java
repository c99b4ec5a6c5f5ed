package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class TestCancelDialogListener implements ConfirmDialog.CancelAction {
    final TestActivity activity;

    TestCancelDialogListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.submitDialog.dismiss();
    }
}
