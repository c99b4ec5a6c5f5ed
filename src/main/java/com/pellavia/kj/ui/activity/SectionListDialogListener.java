package com.pellavia.kj.ui.activity;

import com.pellavia.kj.fragment.dialog.BaseCommonDialogFragment;

// for dialog
class SectionListDialogListener extends BaseCommonDialogFragment.CommonDialogDelegate {
	final SectionListActivity activity;


	SectionListDialogListener(SectionListActivity sectionListActivity) {
		activity = sectionListActivity;
	}

	@Override
	public void onConfirm(BaseCommonDialogFragment fragment) {
	}

	@Override
	public void onResult(BaseCommonDialogFragment fragment, String result) {
		activity.showDialog(result);
	}

	@Override
	public void onCancel(BaseCommonDialogFragment fragment) {
	}
}
