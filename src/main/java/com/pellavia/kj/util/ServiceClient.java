/*
 * Provides one shared client that forwards an order submission to ApiService. It passes the
 * application from UniApplication.checkCreated() and hands the response handler through unchanged.
 */
package com.pellavia.kj.util;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;

public class ServiceClient {
	private static ServiceClient instance;
	
	public static ServiceClient getInstance(){
		if(instance==null){
			instance = new ServiceClient();
		}
		return instance;
	}
	
	public void sendRequest(String subjectKind, boolean hasOrder, String orderStatus, String orderId, MyJsonHttpResponseHandler responseHandler){
		// The subject kind is sent only when hasOrder is true; otherwise an empty string is sent,
		// whatever subjectKind holds.
		String mySubjectKind = "";
		if(hasOrder)
			mySubjectKind = subjectKind;
		
		ApiService.getInstance().submitOrder(UniApplication.checkCreated(), mySubjectKind, orderStatus, orderId, responseHandler);
	}
}
