package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class ExamCloseListener implements ConfirmDialog.CancelAction {

	final OldExamTestActivity activity;
	
	ExamCloseListener(OldExamTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		// Cancel closes only the submit confirmation; nothing is submitted.
		activity.submitConfirmDialog.dismiss();
	}
	
};
