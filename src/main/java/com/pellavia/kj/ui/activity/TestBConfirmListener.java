package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class TestBConfirmListener implements ConfirmDialog.CancelAction {
    final TestActivity.ProgressCheckTask owner;

    TestBConfirmListener(TestActivity.ProgressCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.activity.continueDialog.dismiss();
        owner.activity.new LoadQuestionsTask().execute(owner.activity.sectionId, 1);
    }
}
