/*
 * Finishes the ReportActivity when its view is clicked, so this close control leaves the report.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class ReportCloseListener implements View.OnClickListener {
	final ReportActivity activity;

	ReportCloseListener(ReportActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
