package com.pellavia.kj.ui.activity;

import com.pellavia.kj.fragment.dialog.BaseCommonDialogFragment;

class MainDialogListener extends BaseCommonDialogFragment.CommonDialogDelegate {

	final MainActivity activity;
	
	MainDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onPositiveClicked(BaseCommonDialogFragment dlg) {
    }

    @Override
    public void onNegativeClicked(BaseCommonDialogFragment dlg) {
    }

    @Override
    public void onMessage(BaseCommonDialogFragment dlg, String url) {
    	// The message carries the url to download the APK from; the two buttons do
    	// nothing.
    	activity.downloadApk(url);
    }
};
