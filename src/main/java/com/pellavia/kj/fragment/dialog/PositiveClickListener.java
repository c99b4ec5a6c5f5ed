/*
 * Click listener for a common dialog's OK-text button; a tap runs the fragment's
 * onNegativeClicked.
 */
package com.pellavia.kj.fragment.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final BaseCommonDialogFragment fragment;


	PositiveClickListener(BaseCommonDialogFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(View v) {
		fragment.onNegativeClicked();
	}

}
