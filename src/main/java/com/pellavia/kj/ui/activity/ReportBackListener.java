package com.pellavia.kj.ui.activity;

import android.view.View;

class ReportBackListener implements View.OnClickListener {
	final ReportActivity activity;

	ReportBackListener(ReportActivity aActivity) {
		activity = aActivity;
	}

	/**
	 * Back here restarts the test rather than closing the report.
	 */
	public void onClick(View v) {
		activity.startTest();
	}
}
