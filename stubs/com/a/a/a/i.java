// Stand-in for the obfuscated async HTTP client's JSON handler that the app's callbacks extend
// (com.a.a.a.i, "MyJsonHttpResponseHandler" in the app's logs): a JSON handler that logs failures.
package com.a.a.a;

import android.content.Context;
import android.util.Log;

public class i extends h {

	/** The app makes its handlers with a context; the stand-in needs nothing from it. */
	public i(Context context) {
	}

	@Override
	public void a(Throwable error, String content) {
		Log.w("MyJsonHttpResponseHandler", "request failed: " + content, error);
	}
}
