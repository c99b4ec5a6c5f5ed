package com.pellavia.kj.ui.activity;

import android.view.View;

class SectionClickListener implements View.OnClickListener {
	final SectionListActivity activity;

	SectionClickListener(SectionListActivity sectionListActivity) {
		activity = sectionListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openReport();
	}
}
