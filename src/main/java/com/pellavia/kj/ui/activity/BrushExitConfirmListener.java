package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class BrushExitConfirmListener implements ConfirmDialog.OkAction{
    BrushExitConfirmListener(BrushQuestionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onOk() {
    	// The exit dialog is closed before SaveAndFinishTask starts, so it is off screen while the task
    	// runs.
    	activity.exitDialog.dismiss();
    	
    	BrushQuestionActivity.SaveAndFinishTask task = activity.new SaveAndFinishTask();
        task.execute();
   }
 
   // Outer class instance
   private final BrushQuestionActivity activity;
}
