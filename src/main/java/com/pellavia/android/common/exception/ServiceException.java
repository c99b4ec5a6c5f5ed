/*
 * BaseException subtype with four delegating constructors; JsonException builds on it, so catching
 * it also catches JSON failures.
 */
package com.pellavia.android.common.exception;

public class ServiceException extends BaseException {

	private static final long serialVersionUID = 3342398023064526738L;

	public ServiceException() {
		super();
	}

	public ServiceException(String detailMessage) {
		super(detailMessage);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}

}
