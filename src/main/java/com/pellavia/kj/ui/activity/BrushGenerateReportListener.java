/*
 * Confirm action of the submit dialog: it marks the session finished, swaps the submit dialog for
 * the loading dialog and starts a SubmitTask.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class BrushGenerateReportListener implements ConfirmDialog.OkAction{
    BrushGenerateReportListener(BrushQuestionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onOk() {
    	activity.finished = true;
    	activity.submitDialog.dismiss();
		// The message is set before show, so the dialog opens already reading "generating test
		// report".
		activity.loadingDialog.setMessage("正在生成测试报告...");
		activity.loadingDialog.show();
		BrushQuestionActivity.SubmitTask task = activity.new SubmitTask();
		task.execute();
   }
 
   // Outer class instance
   private final BrushQuestionActivity activity;
}
