package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class BrushSubmitConfirmListener implements ConfirmDialog.CancelAction{
    BrushSubmitConfirmListener(BrushQuestionActivity.CheckProgressTask task) {
       this.task = task;
   }

    @Override
    public void onCancel() {
	   task.owner.continueDialog.dismiss();
	   BrushQuestionActivity.LoadQuestionsTask submitTask = task.owner.new LoadQuestionsTask();
	   // The cancel button submits the section with flag 1. BrushCancelConfirmListener's ok button
	   // passes 0 instead.
	   submitTask.execute(task.owner.sectionId, 1);
   }
 
   // Outer class instance
   private final BrushQuestionActivity.CheckProgressTask task;
}
