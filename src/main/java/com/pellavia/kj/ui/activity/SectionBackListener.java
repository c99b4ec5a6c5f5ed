/*
 * Finishes the SectionListActivity when its view is clicked, which closes the section list screen.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class SectionBackListener implements View.OnClickListener {
	final SectionListActivity activity;

	SectionBackListener(SectionListActivity sectionListActivity) {
		activity = sectionListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
