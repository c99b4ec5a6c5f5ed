package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class ModifyPasswordDialogCallback implements LoadingDialog.LoadingDialogListener {
	
	final ModifyPasswordActivity activity;
	
	ModifyPasswordDialogCallback(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

    /**
     * Cancelling this loading dialog triggers nothing in the activity.
     */
    @Override
    public void onCancel() {
    }
};
