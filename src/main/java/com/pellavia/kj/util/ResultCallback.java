/*
 * Callback that reports one result with an id, error code, message, in-use flag and seconds left.
 */
package com.pellavia.kj.util;

public interface ResultCallback {
	public void onResult(int id, int errCode, String msg, boolean isUsing, int activateLeftSeconds);
}
