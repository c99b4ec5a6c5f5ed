/*
 * Push message handler installed by UniApplication. Custom messages are handed to the main thread
 * as a NotificationRunnable, since a toast needs a looper thread. Notification messages get the
 * default handling first; then the session config is told a message arrived and
 * ACTION_MESSAGE_RECEIVED is broadcast.
 */
package com.pellavia.android.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.util.Constants;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class PushMessageReceiver extends UmengMessageHandler {
	final UniApplication application;

	PushMessageReceiver(UniApplication application) {
		this.application=application;
	}

	@Override
	public void dealWithCustomMessage(Context context, UMessage uMessage) {
	    // The handler is bound to the application's main looper, so the runnable runs on the UI
	    // thread whatever thread delivered the message.
	    new Handler(application.getMainLooper())
		.post(new NotificationRunnable(this,uMessage,context));
	}
	

	@Override
	public void dealWithNotificationMessage(Context context, UMessage uMessage) {
		// The default display runs before the session update and the broadcast.
		super.dealWithNotificationMessage(context, uMessage);
		LogUtils.debug("UniApplication", "dealWithNotificationMessage received message");
		AppSession.getInstance().getConfig().onMessageReceived();
	    Intent listReloadAction=new Intent(Constants.ACTION_MESSAGE_RECEIVED);
	    context.sendBroadcast(listReloadAction);

	}

}
