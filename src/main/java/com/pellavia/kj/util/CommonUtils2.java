package com.pellavia.kj.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Password hashing, the request signature, the device id and time formatting.
 */
public class CommonUtils2 {

	/**
	 * Lower-case hex md5 of the UTF-8 bytes.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The "sec" of a request: md5 of its time followed by its data.
	 */
	public static String sign(String t, String body) {
		return md5(t + body);
	}

	/**
	 * A random id made on first use and kept in the app's preferences, so it stays the same for
	 * this installation.
	 */
	public static String deviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(Constants.PACKAGE_NAME, Context.MODE_PRIVATE);
		String id = preferences.getString(Constants.KEY_UUID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString(Constants.KEY_UUID, id).commit();
		}
		return id;
	}

	/**
	 * Formats a time given in milliseconds with the pattern.
	 */
	public static String formatTimestamp(String time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time)));
	}
}
