/*
 * Checks the signed form that ApiService posts by pointing HttpClient.baseUrl at a local
 * HttpServer. The server decodes each URL-encoded body into a map, adds the request path, queues
 * it and answers with code 0. nextPost takes the next queued form and checks the envelope fields
 * that every call shares, and each test then checks what its JSON data field holds.
 */
package com.pellavia.kj.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.request.LoginRequest;
import com.pellavia.kj.util.CommonUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The envelope ApiService posts (key, v, uuid, data, sec, t), as a server on 127.0.0.1 receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
	private HttpServer server;
	/**
	 * Forms arrive on the server's thread, so a blocking queue hands them to the test thread.
	 */
	private final BlockingQueue<Map<String, String>> posts = new LinkedBlockingQueue<Map<String, String>>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new HashMap<String, String>();
			form.put("path", exchange.getRequestURI().getPath());
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				// Splitting at the first '=' only keeps the rest of the pair in the value.
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
			posts.add(form);
			byte[] reply = "{\"code\":0,\"msg\":\"\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		// HttpClient.baseUrl is a static field, so each test points it at its own server's port.
		HttpClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Map<String, String> nextPost(String path) throws Exception {
		// Waits up to 10 seconds, since the posting happens off the test thread; null means
		// nothing was posted in that time.
		Map<String, String> form = posts.poll(10, TimeUnit.SECONDS);
		assertNotNull("nothing posted", form);
		assertEquals(path, form.get("path"));
		assertEquals("accountant_android", form.get("key"));
		assertEquals(CommonUtils.deviceId(UniApplication.checkCreated()), form.get("v"));
		assertNotNull(form.get("uuid"));
		// sec must be 32 lowercase hex digits and equal CommonUtils.sign of this same form's t and
		// data, so a signature over other fields fails.
		assertTrue(form.get("sec").matches("[0-9a-f]{32}"));
		assertEquals(CommonUtils.sign(form.get("t"), form.get("data")), form.get("sec"));
		return form;
	}

	@Test
	public void loginPostsTheRequestFieldsSigned() throws Exception {
		LoginRequest request = new LoginRequest(UniApplication.checkCreated());
		request.setUsername("13800000000");
		request.setPassword(CommonUtils.md5("secret"));
		ApiService.getInstance().login(request, new JsonHttpResponseHandler());

		Map<String, String> form = nextPost("/user/login");
		// The timestamp sent as t is the one the LoginRequest holds.
		assertEquals(request.getTimestamp(), form.get("t"));
		JSONObject data = new JSONObject(form.get("data"));
		assertEquals("13800000000", data.getString("username"));
		// The password goes out as the MD5 hash the request was given, not as plain text.
		assertEquals(CommonUtils.md5("secret"), data.getString("password"));
	}

	@Test
	public void verifyCodeBodyAddsItsKeysToTheBaseData() throws Exception {
		ApiService.getInstance().sendVerifyCode(UniApplication.checkCreated(), "13800000000", new JsonHttpResponseHandler(), "1");

		// The last argument is sent as type next to the username.
		JSONObject data = new JSONObject(nextPost("/user/vcode").get("data"));
		assertEquals("13800000000", data.getString("username"));
		assertEquals("1", data.getString("type"));
	}

	@Test
	public void noticeFetchSendsTheNoticeIdInTheSignedData() throws Exception {
		ApiService.getInstance().getNotice("26", new JsonHttpResponseHandler());

		// The notice id string reaches the server inside data as notice_id.
		assertEquals("26", new JSONObject(nextPost("/notice/get").get("data")).getString("notice_id"));
	}
}
