/*
 * Cancel action of the continue dialog. Through its ProgressCheckTask owner it dismisses
 * continueDialog, then reloads the section.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class TestRestartListener implements ConfirmDialog.CancelAction {
    final TestActivity.ProgressCheckTask owner;

    TestRestartListener(TestActivity.ProgressCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.activity.continueDialog.dismiss();
        // Passes 1 where the OK action passes 0.
        owner.activity.new LoadQuestionsTask().execute(owner.activity.sectionId, 1);
    }
}
