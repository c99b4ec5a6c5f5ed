/*
 * Common dialog delegate whose positive, negative and message callbacks all do nothing;
 * MenuFragment creates one as noopDelegate.
 */
package com.pellavia.kj.fragment;

import com.pellavia.kj.fragment.dialog.BaseCommonDialogFragment;

/**
 * 对话框回调委托，空操作
 */
class MenuNoopDialogDelegate extends BaseCommonDialogFragment.CommonDialogDelegate {
	final MenuFragment menu;


	MenuNoopDialogDelegate(MenuFragment menu) {
		this.menu = menu;
	}


	@Override
	public void onNegativeClicked(BaseCommonDialogFragment dialogFragment) {

	}

	@Override
	public void onPositiveClicked(BaseCommonDialogFragment dialogFragment) {

	}

	@Override
	public void onMessage(BaseCommonDialogFragment dialogFragment, String message) {

	}

}
