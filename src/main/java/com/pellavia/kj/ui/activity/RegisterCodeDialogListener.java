/*
 * Gives RegisterActivity a loading-dialog cancel listener whose onCancel body is empty, so
 * cancelling runs no action here.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

// For dialog
class RegisterCodeDialogListener implements LoadingDialog.LoadingDialogListener {
	final RegisterActivity activity;


	RegisterCodeDialogListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}



	@Override
	public void onCancel() {
		
	}
}
