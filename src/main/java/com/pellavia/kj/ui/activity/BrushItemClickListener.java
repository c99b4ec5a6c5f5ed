package com.pellavia.kj.ui.activity;

import android.view.View;

import com.pellavia.kj.ui.views.QuestionActionListener;

class BrushItemClickListener implements QuestionActionListener {
    BrushItemClickListener(BrushQuestionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onQuestionAction(View v, int questionPosition) {
		// Opens the feedback dialog and points it at the question the action came from.
		activity.feedbackDialog.show();
		activity.feedbackDialog.setQuestionId(questionPosition);
   }
 
   // Outer class instance
   private final BrushQuestionActivity activity;
}
