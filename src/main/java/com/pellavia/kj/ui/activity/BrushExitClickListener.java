package com.pellavia.kj.ui.activity;

import android.view.View;

class BrushExitClickListener implements View.OnClickListener {
    BrushExitClickListener(BrushQuestionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View v) {
   	  // Each click builds a fresh ExitDialogTask on the activity and runs it.
   	  BrushQuestionActivity.ExitDialogTask task = activity.new ExitDialogTask();
   	  task.execute();
   }
 
   // Outer class instance
   private final BrushQuestionActivity activity;
}
