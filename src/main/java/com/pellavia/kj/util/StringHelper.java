package com.pellavia.kj.util;

public class StringHelper {
	private static StringHelper instance;

	public static StringHelper getInstance() {
		if (instance == null) {
			instance = new StringHelper();
		}
		return instance;
	}

	/**
	 * True for null and for text of white space only.
	 */
	public boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
