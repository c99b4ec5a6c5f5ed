/*
 * OK action of the test exit dialog. It dismisses exitDialog first, then starts SaveAndExitTask
 * with no arguments on the same TestActivity.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class TestExitConfirmListener implements ConfirmDialog.OkAction {
    final TestActivity activity;

    TestExitConfirmListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        activity.exitDialog.dismiss();
        activity.new SaveAndExitTask().execute();
    }
}
