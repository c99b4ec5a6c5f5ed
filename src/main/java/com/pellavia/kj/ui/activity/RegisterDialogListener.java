package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

// For dialog
class RegisterDialogListener implements LoadingDialog.LoadingDialogListener {
	final RegisterActivity activity;


	RegisterDialogListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}



	/**
	 * The dialog action needs no response during registration.
	 */
	@Override
	public void onCancel() {
		
	}
}
