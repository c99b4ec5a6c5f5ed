package com.pellavia.kj.ui.activity;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
	
	final MainActivity activity;
	
	PushRegisterCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegistered(String registrationId) {
		// The registration id is ignored; onPushReady is posted through uiHandler.
		activity.uiHandler.post(new PushReadyRunnable(this));
	}
};
