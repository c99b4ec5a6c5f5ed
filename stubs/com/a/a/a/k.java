// Stand-in for the obfuscated async HTTP client's request parameters (com.a.a.a.k): string values
// (sent url-encoded, toString gives that form) and file parts (sent as multipart/form-data).
package com.a.a.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class k {
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, File> files = new LinkedHashMap<String, File>();

	/** Puts a value; a null value is left out. */
	public void a(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	/** Puts a file part. */
	public void a(String key, File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		files.put(key, file);
	}

	@Override
	public String toString() {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
		}
		return form.toString();
	}
}
