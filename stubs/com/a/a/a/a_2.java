// Stand-in for the obfuscated async HTTP client (com.a.a.a.a_2): each request runs with the JDK's
// HttpURLConnection on its own thread and its outcome reaches the handler on the main looper.
package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {

	/** GET. */
	public void a(String url, e handler) {
		send("GET", url, null, handler);
	}

	/** GET with the params as the query string. */
	public void a(String url, k params, e handler) {
		send("GET", url + (url.contains("?") ? "&" : "?") + params, null, handler);
	}

	/** POST of the params: url-encoded, or multipart when they hold a file. */
	public void b(String url, k params, e handler) {
		send("POST", url, params, handler);
	}

	private void send(final String method, final String url, final k params, final e handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread worker = new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod(method);
				if (params != null) {
					writeBody(conn, params);
				}
				final int status = conn.getResponseCode();
				InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
				final String body = in == null ? "" : read(in);
				final Header[] headers = headers(conn);
				conn.disconnect();
				if (status / 100 == 2) {
					main.post(() -> handler.onResponse(status, headers, body));
				} else {
					main.post(() -> handler.a(new IOException("HTTP " + status + " from " + url), body));
				}
			} catch (final IOException error) {
				main.post(() -> handler.a(error, error.getMessage()));
			}
		}, "a_2 " + url);
		worker.setDaemon(true);
		worker.start();
	}

	private static void writeBody(HttpURLConnection conn, k params) throws IOException {
		conn.setDoOutput(true);
		if (params.files.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(params.toString().getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		String boundary = "a_2-" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = conn.getOutputStream()) {
			for (Map.Entry<String, String> param : params.params.entrySet()) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
						+ "\"\r\n\r\n" + param.getValue() + "\r\n");
			}
			for (Map.Entry<String, File> file : params.files.entrySet()) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
						+ "\"; filename=\"" + file.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				Files.copy(file.getValue().toPath(), out);
				write(out, "\r\n");
			}
			write(out, "--" + boundary + "--\r\n");
		}
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream input = in) {
			return new String(input.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Header[] headers(HttpURLConnection conn) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
			if (field.getKey() != null) {
				for (String value : field.getValue()) {
					headers.add(new BasicHeader(field.getKey(), value));
				}
			}
		}
		return headers.toArray(new Header[0]);
	}
}
