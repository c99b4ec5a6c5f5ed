package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class BrushRestartListener implements ConfirmDialog.CancelAction{
    BrushRestartListener(BrushQuestionActivity.CheckProgressTask task) {
       this.task = task;
   }

    @Override
    public void onCancel() {
	   task.owner.continueDialog.dismiss();
	   BrushQuestionActivity.LoadQuestionsTask loadTask = task.owner.new LoadQuestionsTask();
	   // The cancel button loads a fresh paper for the section with flag 1. BrushContinueListener's ok
	   // button passes 0 instead, to resume the saved one.
	   loadTask.execute(task.owner.sectionId, 1);
   }
 
   // Outer class instance
   private final BrushQuestionActivity.CheckProgressTask task;
}
