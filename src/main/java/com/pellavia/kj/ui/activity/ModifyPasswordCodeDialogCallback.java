/*
 * Loading dialog listener for the password change screen whose onCancel is empty, so cancelling
 * the dialog triggers nothing further here.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class ModifyPasswordCodeDialogCallback implements LoadingDialog.LoadingDialogListener {
	
	final ModifyPasswordActivity activity;
	
	ModifyPasswordCodeDialogCallback(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onCancel() {
    }
};
