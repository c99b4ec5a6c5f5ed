/*
 * Holds its AccountActiviy and answers the loading dialog's cancel callback with an empty
 * onCancel, so cancelling does nothing here.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

// For Dialog Listener

class AccountDialogListener implements LoadingDialog.LoadingDialogListener {

	AccountDialogListener(AccountActiviy activiy) {
		this.activity = activiy;
	}

	@Override
	public void onCancel() {
	}

	final AccountActiviy activity;

}
