/*
 * Runnable that shows the announcement dialog only once the application reports it is initialized;
 * each such run creates a new dialog and stores it in MainActivity's announcementDialog field.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.ui.views.AnnouncementDialog;

class ShowAnnouncementRunnable implements Runnable {
	
	final MainActivity activity;
	
	ShowAnnouncementRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		UniApplication app = UniApplication.checkCreated();
		// When the application is not initialized, nothing is shown and this run does not retry.
		if (app.isInitialized()) {
			activity.announcementDialog = new AnnouncementDialog(activity.context);
			activity.announcementDialog.show();
		}
	}
};
