package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class OldExamRestartListener implements ConfirmDialog.CancelAction {
	final OldExamTestActivity.CheckResumeTask task;

	OldExamRestartListener(
			OldExamTestActivity.CheckResumeTask resumeTask) {
		task = resumeTask;
	}

	/**
	 * The cancel button dismisses the resume dialog first, then starts a fresh paper passing 1.
	 */
	@Override
	public void onCancel() {
		task.activity.resumeDialog.dismiss();
		task.activity.new LoadQuestionsTask().execute(new Integer[]{task.activity.sectionId,
				1});
	}
}
