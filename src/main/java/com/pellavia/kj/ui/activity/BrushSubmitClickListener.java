package com.pellavia.kj.ui.activity;

import android.view.View;

class BrushSubmitClickListener implements View.OnClickListener {
    BrushSubmitClickListener(BrushQuestionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View v) {
		// Each submit click starts a new SubmitDialogTask on the activity.
		BrushQuestionActivity.SubmitDialogTask task = activity.new SubmitDialogTask();
		task.execute();
   }
 
   // Outer class instance
   private final BrushQuestionActivity activity;
}
