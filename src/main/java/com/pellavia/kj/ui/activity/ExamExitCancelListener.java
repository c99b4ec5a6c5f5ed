/*
 * Cancel action for the exit confirmation: it only dismisses the exam activity's exit dialog, so
 * the exam goes on unchanged.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class ExamExitCancelListener implements ConfirmDialog.CancelAction {
	
	final OldExamTestActivity activity;
	
	ExamExitCancelListener(OldExamTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.exitConfirmDialog.dismiss();
	}
};
