/*
 * Cancel listener for a loading dialog on the registration screen. Its onCancel is empty, so
 * cancelling starts no action.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class RegisterSubmitDialogListener implements
		LoadingDialog.LoadingDialogListener {
	
	final RegisterActivity activity;

	RegisterSubmitDialogListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onCancel() {
		
	}
}
