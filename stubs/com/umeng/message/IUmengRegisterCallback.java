// Stand-in for the push service's register callback (com.umeng.message.IUmengRegisterCallback).
package com.umeng.message;

public interface IUmengRegisterCallback {

	/** Called with the device's registration id once push is enabled. */
	void onRegistered(String registrationId);
}
