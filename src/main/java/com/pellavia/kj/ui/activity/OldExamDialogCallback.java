/*
 * Loading dialog listener for the exam screen whose onCancel is empty, so cancelling the dialog
 * causes nothing else here.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class OldExamDialogCallback implements LoadingDialog.LoadingDialogListener {
	
	final OldExamTestActivity activity;
	
	OldExamDialogCallback(OldExamTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
	}
};
