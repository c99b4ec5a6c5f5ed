/*
 * Runnable that sets MainActivity's backPressed flag back to false when it runs.
 */
package com.pellavia.kj.ui.activity;

class ResetFlagRunnable implements Runnable {
	
	final MainActivity activity;
	
	ResetFlagRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.backPressed = false;
	}
};
