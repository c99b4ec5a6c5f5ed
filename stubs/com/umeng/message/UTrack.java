// Stand-in for the push service's message tracker (com.umeng.message.UTrack): logs what would be
// reported; no network.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
	private static final UTrack INSTANCE = new UTrack();

	public static UTrack getInstance(Context context) {
		return INSTANCE;
	}

	/** Tracks a message the app handled. */
	public void b(UMessage message) {
		Log.d("UTrack", "message handled: " + message.custom);
	}
}
