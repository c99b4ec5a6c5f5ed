package com.pellavia.kj.ui.activity;

import com.umeng.message.b_2;

class PushMessageListener implements b_2 {
	
	final MainActivity activity;
	
	PushMessageListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String msg) {
		// The message text is ignored; onPushReady is posted through uiHandler.
		activity.uiHandler.post(new RefreshRunnable(this));
	}
};
