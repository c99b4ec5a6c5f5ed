/*
 * Click handler for the exam's submit button that hands the work to CountAnswersTask, an inner
 * task class of OldExamTestActivity.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class ExamSubmitClickListener implements View.OnClickListener {
	
	final OldExamTestActivity activity;
	
	ExamSubmitClickListener(OldExamTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Each click starts a fresh CountAnswersTask.
		activity.new CountAnswersTask().execute(new Void[0]);
	}
};
