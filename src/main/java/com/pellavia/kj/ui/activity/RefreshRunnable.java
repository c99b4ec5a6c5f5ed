package com.pellavia.kj.ui.activity;

class RefreshRunnable implements Runnable {
	
	final PushMessageListener listener;

	RefreshRunnable(PushMessageListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// Runs on the thread uiHandler posts to, reaching the activity via its listener.
		listener.activity.onPushReady();
	}
};
