/*
 * Cancel listener for a loading dialog on Register_TYMActivity. Its onCancel is empty, so
 * cancelling runs no action here.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class RegisterTYMDialogListener implements LoadingDialog.LoadingDialogListener {

	final Register_TYMActivity  activity;
	

	RegisterTYMDialogListener(Register_TYMActivity registerTYMActivity) {
		activity = registerTYMActivity;
	}

	@Override
	public void onCancel() {

	}
}
