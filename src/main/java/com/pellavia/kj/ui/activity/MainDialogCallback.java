/*
 * Listener for MainActivity's loading dialog whose onCancel is empty, so cancelling triggers no
 * extra work.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class MainDialogCallback implements LoadingDialog.LoadingDialogListener {
	
	final MainActivity activity;
	
	MainDialogCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}
};
