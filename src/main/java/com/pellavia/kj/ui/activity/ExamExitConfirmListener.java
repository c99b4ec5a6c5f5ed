/*
 * Confirms leaving the exam as the OK action of the exit dialog, tied to one OldExamTestActivity,
 * whose SaveAndExitTask runs with no arguments.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class ExamExitConfirmListener implements ConfirmDialog.OkAction {

	final OldExamTestActivity activity;
	
	ExamExitConfirmListener(OldExamTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOk() {
		// The exit confirmation closes before SaveAndExitTask starts.
		activity.exitConfirmDialog.dismiss();
		activity.new SaveAndExitTask().execute(new Void[0]);
	}
};
