package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class OldExamCancelListener implements ConfirmDialog.OkAction {
	final OldExamTestActivity.CheckResumeTask activity;

	OldExamCancelListener(
			OldExamTestActivity.CheckResumeTask oldExamTestActivity) {
		activity = oldExamTestActivity;
	}

	/**
	 * The OK button dismisses the resume dialog first, then starts the exam passing 0.
	 */
	@Override
	public void onOk() {
		activity.activity.resumeDialog.dismiss();
		activity.activity.new LoadQuestionsTask().execute(new Integer[]{activity.activity.sectionId,
				0});
	}
}
