package com.pellavia.kj.ui.activity;

import android.view.View;

class BrushStartClickListener implements View.OnClickListener {
    BrushStartClickListener(BrushQuestionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View v) {
   	  // Each click builds a fresh BrushStartTask on the activity and runs it.
   	  BrushQuestionActivity.BrushStartTask task = activity.new BrushStartTask();
   	  task.execute();
   }
 
   // Outer class instance
   private final BrushQuestionActivity activity;
}
