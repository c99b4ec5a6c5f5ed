/*
 * OK action of the continue dialog. It reaches TestActivity through its ProgressCheckTask owner
 * and reloads that section's questions.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class TestContinueListener implements ConfirmDialog.OkAction {
    final TestActivity.ProgressCheckTask owner;

    TestContinueListener(TestActivity.ProgressCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onOk() {
        owner.activity.continueDialog.dismiss();
        // Passes 0 where the cancel action passes 1.
        owner.activity.new LoadQuestionsTask().execute(owner.activity.sectionId, 0);
    }
}
