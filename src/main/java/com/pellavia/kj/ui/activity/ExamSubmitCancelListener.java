/*
 * Cancel action for the submit confirmation: it only dismisses the submit dialog, so the exam
 * stays open and nothing is submitted.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class ExamSubmitCancelListener implements ConfirmDialog.CancelAction {

	final OldExamTestActivity activity;
	
	ExamSubmitCancelListener(OldExamTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.submitConfirmDialog.dismiss();
	}
	
};
