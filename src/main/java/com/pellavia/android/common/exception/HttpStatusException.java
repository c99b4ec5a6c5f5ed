/*
 * Exception that carries an HTTP status code and, optionally, the response it came from. Its
 * message reads statusCode= followed by the number, for example statusCode=404.
 */
package com.pellavia.android.common.exception;

import org.apache.http.HttpResponse;

public class HttpStatusException extends BaseException {

	private static final long serialVersionUID = 3145466835111913987L;
	
	private final int statusCode;
	
	private final HttpResponse response;

	public HttpStatusException(int statusCode) {
		this(statusCode, null);
	}

	public HttpStatusException(int statusCode, HttpResponse response) {
		super("statusCode=" + statusCode);
		this.statusCode = statusCode;
		this.response = response;
	}
	
	public HttpResponse getResponse() {
		return response;
	}
	
	/**
	 * Returns null when no response was given; otherwise returns the response object's own
	 * toString text.
	 */
	public String getResponseText() {
		if (response == null) {
			return null;
		}
		return response.toString();
	}

	public int getStatusCode() {
		return statusCode;
	}

}
