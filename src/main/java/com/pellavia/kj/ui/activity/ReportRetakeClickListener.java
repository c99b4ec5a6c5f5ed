package com.pellavia.kj.ui.activity;

import android.view.View;

class ReportRetakeClickListener implements View.OnClickListener {
	final ReportActivity activity;

	ReportRetakeClickListener(ReportActivity aActivity) {
		activity = aActivity;
	}

	/**
	 * The retake button restarts the test rather than closing the report.
	 */
	public void onClick(View v) {
		activity.startTest();
	}
}
