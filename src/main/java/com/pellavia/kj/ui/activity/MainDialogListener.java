package com.pellavia.kj.ui.activity;

import com.pellavia.kj.fragment.dialog.BaseCommonDialogFragment;

class MainDialogListener extends BaseCommonDialogFragment.CommonDialogDelegate {

	final MainActivity activity;
	
	MainDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onShow(BaseCommonDialogFragment dlg) {
    }

    @Override
    public void onDismiss(BaseCommonDialogFragment dlg) {
    }

    @Override
    public void onConfirm(BaseCommonDialogFragment dlg, String url) {
    	// Confirming starts the APK download from the url the dialog passes; show and dismiss do
    	// nothing.
    	activity.downloadApk(url);
    }
};
