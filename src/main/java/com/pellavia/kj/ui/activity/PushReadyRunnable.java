/*
 * Runnable that calls onPushReady on the activity held by the given PushRegisterCallback.
 */
package com.pellavia.kj.ui.activity;

class PushReadyRunnable implements Runnable {
	
	final PushRegisterCallback listener;

	PushReadyRunnable(PushRegisterCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.onPushReady();
	}
};
