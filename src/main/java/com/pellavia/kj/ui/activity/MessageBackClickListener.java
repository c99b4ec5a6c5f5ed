/*
 * Back button handler for the message detail screen that acts like the system back key by calling
 * onBackPressed.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class MessageBackClickListener implements View.OnClickListener {
	
	final MessageDetail activity;
	
	MessageBackClickListener(MessageDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
};
