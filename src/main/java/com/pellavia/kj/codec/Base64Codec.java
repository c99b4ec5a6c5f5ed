/*
 * Decodes Base64 text to bytes with the platform's DEFAULT flags.
 */
package com.pellavia.kj.codec;

import android.util.Base64;

public class Base64Codec {

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
