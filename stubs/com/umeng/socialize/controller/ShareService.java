// Stand-in for the share service's post (com.umeng.socialize): it reaches no platform. The text goes
// to Android's share sheet (an ACTION_SEND chooser); the listener hears onStart() when the post
// starts, then onComplete with the result: 200 once the share sheet was started.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners;

public final class ShareService {
	private ShareService() {
	}

	public static void postShare(Activity activity, String text, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, null));
		// No platform and no stored entity: the share sheet takes it from here.
		listener.onComplete(null, 200, null);
	}
}
