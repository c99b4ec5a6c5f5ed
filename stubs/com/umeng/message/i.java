// Stand-in for the push service's launch hook (com.umeng.message.i), called as i.a(Context).a()
// when the app starts; the stand-in service has nothing to start.
package com.umeng.message;

import android.content.Context;

public class i {

	public static i a(Context context) {
		return new i();
	}

	public void a() {
	}
}
