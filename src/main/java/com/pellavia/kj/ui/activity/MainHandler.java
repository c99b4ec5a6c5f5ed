package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pellavia.kj.util.Constants;

class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	};
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1001 refreshes the message count, then broadcasts so message list receivers
		// update; other codes are ignored.
		case 1001:
			activity.refreshMessageCount();
			activity.sendBroadcast(new Intent(Constants.ACTION_UPDATE_MESSAGE_LIST));
			break;
		}
	}
};
