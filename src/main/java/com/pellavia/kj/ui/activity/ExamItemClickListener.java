package com.pellavia.kj.ui.activity;

import android.view.View;

import com.pellavia.kj.ui.views.QuestionActionListener;

class ExamItemClickListener implements QuestionActionListener {
	
	final OldExamTestActivity activity;
	
	ExamItemClickListener(OldExamTestActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onQuestionAction(View view, int position) {
        // The feedback dialog is shown first, then given the tapped question.
        activity.feedbackDialog.show();
        activity.feedbackDialog.setQuestionId(position);
    }
};
