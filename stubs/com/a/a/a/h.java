// Stand-in for the obfuscated async HTTP client's JSON response handler (com.a.a.a.h): parses a
// 2xx body and hands on a JSONObject or a JSONArray; a body that is neither ends in a(Throwable, String).
package com.a.a.a;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class h extends e {

	@Override
	void onResponse(int statusCode, Header[] headers, String body) {
		Object json;
		try {
			json = new JSONTokener(body).nextValue();
		} catch (JSONException error) {
			a(error, body);
			return;
		}
		if (json instanceof JSONObject) {
			a(statusCode, headers, (JSONObject) json);
		} else if (json instanceof JSONArray) {
			a((JSONArray) json);
		} else {
			a(new JSONException("Not a JSON object or array: " + body), body);
		}
	}

	/** A JSON object response with its headers; by default handed on without them. */
	public void a(int statusCode, Header[] headers, JSONObject response) {
		a(statusCode, response);
	}

	public void a(int statusCode, JSONObject response) {
	}

	public void a(JSONArray response) {
	}
}
