package com.pellavia.kj.ui.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	RefreshClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A click refreshes the sliding menu and nothing else.
		activity.slidingMenu.i();
	}

};
