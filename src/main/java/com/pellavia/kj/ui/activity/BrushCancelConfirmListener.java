package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class BrushCancelConfirmListener implements ConfirmDialog.OkAction{
    BrushCancelConfirmListener(BrushQuestionActivity.CheckProgressTask task) {
       this.task = task;
   }

    @Override
    public void onOk() {
    	   task.owner.continueDialog.dismiss();
    	   BrushQuestionActivity.LoadQuestionsTask submitTask = task.owner.new LoadQuestionsTask();
    	   // The ok button submits the section with flag 0, the opposite of
    	   // BrushSubmitConfirmListener's cancel button.
    	   submitTask.execute(task.owner.sectionId, 0);
   }
 
   // Outer class instance
   private final BrushQuestionActivity.CheckProgressTask task;
}
