package com.pellavia.kj.ui.activity;

import com.umeng.message.b_2;

class PushRegisterCallback implements b_2 {
	
	final MainActivity activity;
	
	PushRegisterCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String registrationId) {
		// The registration id is ignored; onPushReady is posted through uiHandler.
		activity.uiHandler.post(new PushReadyRunnable(this));
	}
};
