package com.pellavia.kj.ui.activity;

import android.view.View;

class BrushSubmitClickListener implements View.OnClickListener {
    BrushSubmitClickListener(BrushQuestionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View v) {
		// Each submit click starts a new CheckProgressTask on the activity.
		BrushQuestionActivity.CheckProgressTask task = activity.new CheckProgressTask();
		task.execute();
   }
 
   // Outer class instance
   private final BrushQuestionActivity activity;
}
