package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class ModifyPasswordSecondDialogCallback implements LoadingDialog.LoadingDialogListener {
	
	final ModifyPasswordActivity activity;
	
	ModifyPasswordSecondDialogCallback(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling this second loading dialog triggers nothing in the activity.
	 */
	@Override
	public void onCancel() {
	}
};
