package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class OldExamConfirmListener implements ConfirmDialog.CancelAction {
	final OldExamTestActivity.CheckResumeTask activity;

	OldExamConfirmListener(
			OldExamTestActivity.CheckResumeTask oldExamTestActivity) {
		activity = oldExamTestActivity;
	}

	/**
	 * The cancel button dismisses the resume dialog first, then starts the exam passing 1.
	 */
	@Override
	public void onCancel() {
		activity.activity.resumeDialog.dismiss();
		activity.activity.new LoadQuestionsTask().execute(new Integer[]{activity.activity.sectionId,
				1});
	}
}
