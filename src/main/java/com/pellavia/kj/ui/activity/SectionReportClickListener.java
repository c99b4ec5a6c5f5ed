/*
 * Forwards every click to openReport on the SectionListActivity given at construction and keeps no
 * other state.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class SectionReportClickListener implements View.OnClickListener {
	final SectionListActivity activity;

	SectionReportClickListener(SectionListActivity sectionListActivity) {
		activity = sectionListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openReport();
	}
}
