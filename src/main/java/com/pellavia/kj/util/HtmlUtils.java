package com.pellavia.kj.util;

public class HtmlUtils {

	/**
	 * The text without its tags; entities stay as they are.
	 */
	public static String stripTags(String html) {
		return html.replaceAll("<[^>]*>", "");
	}
}
