/*
 * Runs DownloadManager against a local HttpServer whose paths serve the shipped zips in full, with
 * a resume range, without a length, with a 404, or as damaged copies. Each test queues
 * DownloadTasks built like the subject menu's, idles the main looper until every task has finished
 * or one has failed, and then checks what the callbacks recorded and what landed in the database
 * and the offline cache. The test itself is the DownloadCallback: onFinish and onError record keys
 * and exceptions, the other events are ignored.
 */
package com.pellavia.kj.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellavia.android.common.UniApplication;
import com.pellavia.android.common.exception.HttpStatusException;
import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.data.OfflineItem;
import com.pellavia.kj.service.UnitService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Subject packs queued for download are fetched one after another from a local server and
 * imported.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest implements DownloadCallback {
	private HttpServer server;
	private String baseUrl;
	/**
	 * Keys of finished tasks, in the order onFinish delivered them.
	 */
	private final List<String> finished = new ArrayList<String>();
	private final List<Exception> errors = new ArrayList<Exception>();
	/**
	 * Damaged zip bodies by file name, filled by the damaged test before it queues each one.
	 */
	private final Map<String, byte[]> damaged = new HashMap<String, byte[]>();

	@Before
	public void setUp() throws Exception {
		// Fresh singletons so each test starts with an empty database and cache.
		SessionReset.reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pack/", this::servePack);
		server.createContext("/unsized/", this::servePack);
		server.createContext("/missing/", exchange -> answer(exchange, 404, "not found".getBytes()));
		server.createContext("/damaged/", exchange ->
				answer(exchange, 200, damaged.get(new File(exchange.getRequestURI().getPath()).getName())));
		server.start();
		// The real bound port is read back because the server was bound to port 0.
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws java.io.IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Serves the shipped zips, honouring "Range: bytes=N-"; /unsized/ sends no Content-Length. */
	private void servePack(HttpExchange exchange) throws java.io.IOException {
		String name = new File(exchange.getRequestURI().getPath()).getName();
		byte[] body;
		try (InputStream in = UniApplication.checkCreated().getAssets().open(name)) {
			body = in.readAllBytes();
		}
		int status = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		// A header "bytes=1000-" becomes 1000; no header means the whole file from 0.
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
		if (from > 0) {
			status = 206;
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
			body = Arrays.copyOfRange(body, from, body.length);
		}
		// A length of 0 makes HttpServer send the body chunked, so the /unsized/ reply carries no
		// Content-Length.
		exchange.sendResponseHeaders(status, exchange.getRequestURI().getPath().startsWith("/unsized/") ? 0 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Builds the task as the subject menu does. */
	private DownloadTask task(int courseId, String url) {
		OfflineItem item = new OfflineItem();
		item.setCourseId(courseId);
		item.setType("zip");
		item.setUrl(url);
		// The file name is the part between the last slash and the last dot, e.g.
		// pack/trident_26.zip gives trident_26.
		item.setFileName(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")));
		item.setVersion(1);
		return new DownloadTask(item);
	}

	private void runQueue(DownloadTask... tasks) throws InterruptedException {
		DownloadManager manager = DownloadManager.getInstance();
		manager.addCallback(this);
		for (DownloadTask t : tasks) {
			manager.enqueue(t);
		}
		manager.start();
		// The loop ends on the first error, when every task has finished, or after 20 seconds; a
		// timeout fails only through the asserts that follow.
		long end = System.currentTimeMillis() + 20000;
		while (finished.size() < tasks.length && errors.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void secondQueuedPackIsDownloadedAndImported() throws Exception {
		runQueue(task(26, baseUrl + "pack/trident_26.zip"), task(47, baseUrl + "pack/trident_47.zip"));

		assertTrue(errors.toString(), errors.isEmpty());
		assertEquals(Arrays.asList("trident_26.zip", "trident_47.zip"), finished);
		// Seven units counts both packs' units together, so the second pack was imported too.
		assertEquals(7, UnitService.getInstance().getAllUnits().size());
		OfflineCache cache = OfflineCache.getInstance();
		assertTrue(new File(cache.getResourceDir(), "kj_fig1.png").exists());
		// No file named trident_26 remains in the offline cache after the import.
		assertFalse(cache.getFile("trident_26").exists());
	}

	@Test
	public void partialAndUnsizedDownloadsComplete() throws Exception {
		DownloadTask resumed = task(26, baseUrl + "pack/trident_26.zip");
		byte[] zip;
		try (InputStream in = UniApplication.checkCreated().getAssets().open("trident_26.zip")) {
			zip = in.readAllBytes();
		}
		// The first 1000 bytes are written to the task's temporary file as an interrupted earlier
		// download would leave them.
		try (FileOutputStream out = new FileOutputStream(resumed.getTmpFile())) {
			out.write(zip, 0, 1000);
		}
		runQueue(resumed, task(47, baseUrl + "unsized/trident_47.zip"));

		assertTrue(errors.toString(), errors.isEmpty());
		assertEquals(2, finished.size());
		assertEquals(7, UnitService.getInstance().getAllUnits().size());
	}

	@Test
	public void aPackTheServerDoesNotHaveFailsItsDownload() throws Exception {
		DownloadTask missing = task(26, baseUrl + "missing/trident_26.zip");
		runQueue(missing);

		assertTrue(finished.isEmpty());
		assertEquals(1, errors.size());
		assertTrue(errors.toString(), errors.get(0) instanceof HttpStatusException);
		assertEquals(404, ((HttpStatusException) errors.get(0)).getStatusCode());
		// A failed download leaves no temporary file behind.
		assertFalse(missing.getTmpFile().exists());
	}

	/** trident_47.zip with the last line of one file cut in half. */
	private static byte[] withCutLine(byte[] zip, String file) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
				ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				byte[] data = in.readAllBytes();
				if (e.getName().equals(file)) {
					String text = new String(data, "UTF-8").trim();
					// The cut keeps everything up to the last newline and half of the last line:
					// for 100 characters with the last newline at 80, the end is 80 + 20/2 = 90.
					text = text.substring(0, text.lastIndexOf('\n') + (text.length() - text.lastIndexOf('\n')) / 2);
					data = text.getBytes("UTF-8");
				}
				// A new ZipEntry is written so the changed data's size and CRC are computed
				// afresh.
				out.putNextEntry(new ZipEntry(e.getName()));
				out.write(data);
			}
		}
		return bytes.toByteArray();
	}

	@Test
	public void damagedPacksFailInsteadOfFinishing() throws Exception {
		byte[] zip;
		try (InputStream in = UniApplication.checkCreated().getAssets().open("trident_47.zip")) {
			zip = in.readAllBytes();
		}
		damaged.put("kp_cut.zip", withCutLine(zip, "kp.json"));
		damaged.put("unit_cut.zip", withCutLine(zip, "unit.json"));
		damaged.put("topic_cut.zip", withCutLine(zip, "topic.json"));
		// The archive itself cut short, inside topic.json.
		damaged.put("archive_cut.zip", Arrays.copyOf(zip, zip.length / 2));
		// Each damaged pack runs in its own queue with cleared lists, and the name labels any
		// failing assert.
		for (String name : damaged.keySet()) {
			finished.clear();
			errors.clear();
			runQueue(task(47, baseUrl + "damaged/" + name));
			assertEquals(name, 1, errors.size());
			assertTrue(name, finished.isEmpty());
		}
	}

	@Override
	public void onError(DownloadTask task, Exception e) {
		errors.add(e);
	}

	@Override
	public void onFinish(DownloadTask task) {
		finished.add(task.getKey());
	}

	/**
	 * Progress and start events are not recorded by these tests.
	 */
	@Override
	public void onProcessStart(DownloadTask task) {
	}

	@Override
	public void onProgress(DownloadTask task, long downloadedBytes) {
	}

	@Override
	public void onDownloadSuccess(DownloadTask task) {
	}

	@Override
	public void onStart(DownloadTask task) {
	}
}
