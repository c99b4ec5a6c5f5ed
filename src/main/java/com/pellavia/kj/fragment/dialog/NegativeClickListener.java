/*
 * Click listener for a common dialog's cancel-text button; a tap runs the fragment's
 * onPositiveClicked.
 */
package com.pellavia.kj.fragment.dialog;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final BaseCommonDialogFragment fragment;


	NegativeClickListener(BaseCommonDialogFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(View v) {
		fragment.onPositiveClicked();
	}

}
