package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class BrushExitCancelListener implements ConfirmDialog.CancelAction{
    BrushExitCancelListener(BrushQuestionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onCancel() {
    	// Cancel on the exit dialog only closes it, without starting SaveAndFinishTask.
    	activity.exitDialog.dismiss();
   }
 
   // Outer class instance
   private final BrushQuestionActivity activity;
}
