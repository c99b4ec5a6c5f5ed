/*
 * Common dialog subclass that returns layout id 0 and binds no views of its own.
 */
package com.pellavia.kj.fragment.dialog;

import android.app.Dialog;

public class DownloadProgressDialog extends BaseCommonDialogFragment {


	@Override
	protected int getLayoutId() {
		return 0;
	}


	@Override
	protected void bindViews(Dialog dialog) {

	}

}
