/*
 * Reports whether the running application's device currently has a network connection.
 */
package com.pellavia.kj.util;

import com.pellavia.android.common.UniApplication;

public class NetworkUtils {

	public static boolean isNetworkAvailable() {
		return CommonUtils.isNetworkConnected(UniApplication.getApp());
	}
}
