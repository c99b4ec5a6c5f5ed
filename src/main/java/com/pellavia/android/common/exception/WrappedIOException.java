/*
 * IOException that keeps the cause in its own field and returns it from getCause, rather than
 * passing the cause to the IOException constructor.
 */
package com.pellavia.android.common.exception;

import java.io.IOException;

public class WrappedIOException extends IOException {

	private static final long serialVersionUID = -6206807135350368619L;

	/**
	 * The cause of this exception, or <code>null</code> if none was given.
	 */
	private Throwable cause;

	public WrappedIOException() {
		super();
	}

	public WrappedIOException(String detailMessage) {
		super(detailMessage);
	}

	public WrappedIOException(String message, Throwable cause) {
		this(message);
		this.cause = cause;
	}

	public WrappedIOException(Throwable cause) {
		// The message is cause= followed by the cause's toString, or cause=null when the cause is
		// null.
		this("cause=" + cause);
		this.cause = cause;
	}

	@Override
	public Throwable getCause() {
		return cause;
	}

}
