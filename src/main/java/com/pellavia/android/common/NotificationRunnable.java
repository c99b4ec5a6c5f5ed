/*
 * Runs on the main looper once for each custom push message. It calls UTrack's b with the message,
 * shows the message's custom text in a long toast, then logs that the message arrived.
 */
package com.pellavia.android.common;

import android.content.Context;
import android.widget.Toast;

import com.pellavia.android.common.util.LogUtils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class NotificationRunnable implements Runnable {
	final PushMessageReceiver receiver;
	private final UMessage message;
	private final Context context;

	NotificationRunnable(PushMessageReceiver receiver, UMessage message,Context context) {
		this.receiver=receiver;
		this.message=message;
		this.context=context;
	}

	@Override
	public void run() {
		// Takes the application context from the receiver, while the toast below uses the context
		// the message came with.
		UTrack.getInstance(receiver.application
				.getApplicationContext()).b(message);
		Toast.makeText(context, message.custom,
				Toast.LENGTH_LONG).show();
		
		LogUtils.debug("UniApplication", "received message");
		
	}
}
