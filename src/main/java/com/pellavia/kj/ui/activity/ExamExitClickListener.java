package com.pellavia.kj.ui.activity;

import android.view.View;

class ExamExitClickListener implements View.OnClickListener {

	final OldExamTestActivity activity;
	
	ExamExitClickListener(OldExamTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Each click starts a new QuitConfirmTask; repeated clicks start several.
		activity.new QuitConfirmTask().execute(new Void[0]);
	}
};
