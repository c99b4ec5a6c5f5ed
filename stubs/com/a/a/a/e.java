// Stand-in for the obfuscated async HTTP client's base response handler (com.a.a.a.e): the client
// (a_2) hands it the outcome of a request on the main thread.
package com.a.a.a;

import org.apache.http.Header;

public class e {

	/** A 2xx response; the base handler has no use for the body. */
	void onResponse(int statusCode, Header[] headers, String body) {
	}

	/** A failed request: a non-2xx status (content is the response body) or an I/O error. */
	public void a(Throwable error, String content) {
	}
}
