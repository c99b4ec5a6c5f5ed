// Stand-in for the push service's message handler (com.umeng.message.UmengMessageHandler): the
// stand-in service shows nothing itself, so the defaults do nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void dealWithCustomMessage(Context context, UMessage message) {
	}

	public void dealWithNotificationMessage(Context context, UMessage message) {
	}
}
