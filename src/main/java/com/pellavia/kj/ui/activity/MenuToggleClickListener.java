package com.pellavia.kj.ui.activity;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	MenuToggleClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A click toggles the sliding menu and nothing else.
		activity.slidingMenu.toggle();
	}

};
