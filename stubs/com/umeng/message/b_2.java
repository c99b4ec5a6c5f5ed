// Stand-in for the push service's register callback (com.umeng.message.b_2).
package com.umeng.message;

public interface b_2 {

	/** Called with the device's registration id once push is enabled. */
	void a(String registrationId);
}
