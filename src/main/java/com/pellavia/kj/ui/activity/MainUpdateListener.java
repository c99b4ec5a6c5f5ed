/*
 * Update listener for MainActivity that passes each progress value to the UpdateManager instance's
 * setUpdateType and ignores the no-update and error callbacks.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.util.UpdateManager;

class MainUpdateListener implements UpdateManager.UpdateListener {
	
	final MainActivity activity;
	
	MainUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int progress) {
		UpdateManager.getInstance(activity).setUpdateType(progress);
	}

	@Override
	public void onNoUpdate() {
	}

	@Override
	public void onError(String message) {
	}
};
