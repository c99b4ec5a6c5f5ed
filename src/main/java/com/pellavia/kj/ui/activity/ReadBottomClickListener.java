/*
 * Handles the flag button on the reading screen. Users with zero points get the update page, and
 * all others get the flag popup.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

import com.pellavia.kj.core.AppSession;

class ReadBottomClickListener implements View.OnClickListener {
	final ReadActiviy activity;

	ReadBottomClickListener(ReadActiviy readActiviy) {
		activity = readActiviy;
	}

	public void onClick(View v) {
		if (AppSession.getInstance().getUserInfo().getPoints() == 0) {
			activity.openUpdatePage();
		} else {
			int offsetY = activity.flagButton.getBottom();
			int wid = activity.getWindowManager().getDefaultDisplay().getWidth() / 4;
			// Passes 0 and the flag button's bottom edge as the popup offsets.
			activity.showFlagPopup(0, offsetY);
		}
	}
}
