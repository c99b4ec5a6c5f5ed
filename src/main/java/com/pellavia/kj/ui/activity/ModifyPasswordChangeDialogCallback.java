package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class ModifyPasswordChangeDialogCallback implements LoadingDialog.LoadingDialogListener {
	
	final ModifyPasswordActivity activity;
	
	ModifyPasswordChangeDialogCallback(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling the password change loading dialog triggers nothing in the activity.
	 */
	@Override
	public void onCancel() {
	}
};
