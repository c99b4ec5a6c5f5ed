/*
 * Passes messages from a common dialog fragment on the section list to the activity's showDialog
 * with false. Its positive and negative clicks do nothing here.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.fragment.dialog.BaseCommonDialogFragment;

// for dialog
class SectionListDialogListener extends BaseCommonDialogFragment.CommonDialogDelegate {
	final SectionListActivity activity;


	SectionListDialogListener(SectionListActivity sectionListActivity) {
		activity = sectionListActivity;
	}

	@Override
	public void onPositiveClicked(BaseCommonDialogFragment fragment) {
	}

	@Override
	public void onMessage(BaseCommonDialogFragment fragment, String result) {
		activity.showDialog(false, result);
	}

	@Override
	public void onNegativeClicked(BaseCommonDialogFragment fragment) {
	}
}
