/*
 * OK action of the submit confirm dialog. It marks the test finished, closes that dialog, shows a
 * report progress message and starts GradeAndReportTask to grade the test.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class TestReportConfirmListener implements ConfirmDialog.OkAction {
    final TestActivity activity;

    TestReportConfirmListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        activity.finished = true;
        activity.submitDialog.dismiss();
        activity.progressDialog.setMessage("正在生成测试报告...");
        activity.progressDialog.show();
        activity.new GradeAndReportTask().execute();
    }
}
