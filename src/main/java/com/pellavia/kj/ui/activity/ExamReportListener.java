package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class ExamReportListener implements ConfirmDialog.OkAction {
	
	final OldExamTestActivity activity;
	
	ExamReportListener(OldExamTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOk() {
		// finished is set first, then the loading message shows while SubmitExamTask runs.
		activity.finished = true;
		activity.submitConfirmDialog.dismiss();
		activity.loadingDialog.setMessage("正在生成测试报告...");
		activity.loadingDialog.show();
		activity.new SubmitExamTask().execute(new Void[0]);
	}
};
