/*
 * Root of the app's checked exception types. Each constructor only delegates to
 * WrappedIOException, so every subclass is an IOException with an optional cause.
 */
package com.pellavia.android.common.exception;

public class BaseException extends WrappedIOException {

	private static final long serialVersionUID = 2676305127785190L;

	public BaseException() {
		super();
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}

}
