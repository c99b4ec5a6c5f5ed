/*
 * Cancel callback for the test screen's loading dialog. Its body is empty, so a cancel triggers
 * nothing here.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class TestDialogCloseListener implements LoadingDialog.LoadingDialogListener {
    final TestActivity activity;

    TestDialogCloseListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }
}
