/*
 * Plain BaseException subtype with the same four delegating constructors, giving callers a
 * separate type to throw and catch.
 */
package com.pellavia.android.common.exception;

public class RequestException extends BaseException {

	private static final long serialVersionUID = -3984718997131918440L;

	public RequestException() {
		super();
	}

	public RequestException(String detailMessage) {
		super(detailMessage);
	}

	public RequestException(String message, Throwable cause) {
		super(message, cause);
	}

	public RequestException(Throwable cause) {
		super(cause);
	}

}
