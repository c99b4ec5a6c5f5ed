/*
 * Click handler whose only effect is asking MainActivity to show its update dialog.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class MainActionClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	MainActionClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.showUpdateDialog();
	}

};
