/*
 * Listener for the login loading dialog whose onCancel is empty, so cancelling the dialog triggers
 * no extra action here.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class LoginDialogCallback implements LoadingDialog.LoadingDialogListener {
	
	final LoginActivity activity;
	
	LoginDialogCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}
};
