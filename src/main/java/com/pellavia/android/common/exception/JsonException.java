/*
 * ServiceException subtype that JsonUtils throws from its strict parse and convert methods; its
 * four constructors only delegate to the parent.
 */
package com.pellavia.android.common.exception;

public class JsonException extends ServiceException {

	private static final long serialVersionUID = -6550266490155489403L;

	public JsonException() {
		super();
	}

	public JsonException(String detailMessage) {
		super(detailMessage);
	}

	public JsonException(String message, Throwable cause) {
		super(message, cause);
	}

	public JsonException(Throwable cause) {
		super(cause);
	}

}
