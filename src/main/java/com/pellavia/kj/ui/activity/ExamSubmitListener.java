package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class ExamSubmitListener implements ConfirmDialog.OkAction {

	final OldExamTestActivity activity;
	
	ExamSubmitListener(OldExamTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOk() {
		// The exit confirmation closes before SaveAndExitTask starts.
		activity.exitConfirmDialog.dismiss();
		activity.new SaveAndExitTask().execute(new Void[0]);
	}
};
