/*
 * Forwards a tap on the menu's account layout to the fragment listener's onAccountClick.
 */
package com.pellavia.kj.fragment;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
	final MenuFragment menu;


	AccountClickListener(MenuFragment menu) {
		this.menu = menu;
	}


	@Override
	public void onClick(View v) {
		menu.listener.onAccountClick();

	}

}
