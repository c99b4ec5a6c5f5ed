package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class BrushContinueListener implements ConfirmDialog.OkAction{
    BrushContinueListener(BrushQuestionActivity.CheckProgressTask task) {
       this.task = task;
   }

    @Override
    public void onOk() {
    	   task.owner.continueDialog.dismiss();
    	   BrushQuestionActivity.LoadQuestionsTask loadTask = task.owner.new LoadQuestionsTask();
    	   // The ok button resumes the saved exercise of the section with flag 0, the opposite of
    	   // BrushRestartListener's cancel button.
    	   loadTask.execute(task.owner.sectionId, 0);
   }
 
   // Outer class instance
   private final BrushQuestionActivity.CheckProgressTask task;
}
