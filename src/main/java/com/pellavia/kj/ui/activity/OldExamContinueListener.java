package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class OldExamContinueListener implements ConfirmDialog.OkAction {
	final OldExamTestActivity.CheckResumeTask task;

	OldExamContinueListener(
			OldExamTestActivity.CheckResumeTask resumeTask) {
		task = resumeTask;
	}

	/**
	 * The OK button dismisses the resume dialog first, then resumes the saved exam passing 0.
	 */
	@Override
	public void onOk() {
		task.activity.resumeDialog.dismiss();
		task.activity.new LoadQuestionsTask().execute(new Integer[]{task.activity.sectionId,
				0});
	}
}
