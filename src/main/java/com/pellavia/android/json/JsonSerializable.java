/*
 * Contract for objects that render themselves as a JSON string.
 */
package com.pellavia.android.json;

public interface JsonSerializable {
	/**
	 * @return json
	 */
	String writeJson();

}
