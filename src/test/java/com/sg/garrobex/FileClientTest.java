/*
 * Tests FileClient's states against a loopback HttpServer that counts every request it gets in
 * hits. Each client is built with a URL, an optional md5, a folder under the temporary home, a
 * name and version values, and update() starts its work. The run helper polls until the state
 * leaves loading, checkMD5 and unzip, and the hit counter shows which clients reached the network.
 * The tests share the temporary dir, the server, the counter and the Preferences store
 * "fileclient", where a client's code is kept under "<name>.code".
 */
package com.sg.garrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.sg.garrobex.FileClient.State;
import com.sun.net.httpserver.HttpServer;

/** FileClient's version, md5 and download states against a loopback file server (GET /x.txt, /pack.zip; others 404). */
public class FileClientTest {
	/**
	 * UTF-8 text with % separators, served as /x.txt and zipped as data/a.txt. Its non-ASCII
	 * characters show whether the bytes come through the download unchanged.
	 */
	private static final byte[] TEXT = "公告%分割线%第二页".getBytes(StandardCharsets.UTF_8);
	private static HttpServer server;
	private static HeadlessApplication app;
	private static String base, dir;
	private static byte[] zip;
	/**
	 * Shared by all tests, so each test compares it with the value it read at its own start, not
	 * with zero.
	 */
	private static final AtomicInteger hits = new AtomicInteger();

	@BeforeClass
	public static void start() throws Exception {
		// user.home is set before the HeadlessApplication is created, so user-home paths the app
		// resolves point into this temporary dir.
		dir = Files.createTempDirectory("fileclient").toString();
		System.setProperty("user.home", dir);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(bo);
		z.putNextEntry(new ZipEntry("data/a.txt"));
		z.write(TEXT);
		// Closing the ZipOutputStream finishes the entry and the archive before the bytes are
		// taken.
		z.close();
		zip = bo.toByteArray();
		// Port 0 picks a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			hits.incrementAndGet();
			String p = ex.getRequestURI().getPath();
			// Any other path has no body, so it gets 404 with length -1, which sends no response
			// body.
			byte[] body = p.equals("/x.txt") ? TEXT : p.equals("/pack.zip") ? zip : null;
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// An empty listener is enough here: the app only has to exist so that Gdx.app can serve
		// getPreferences to the tests.
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
	}

	@AfterClass
	public static void stop() {
		app.exit();
		server.stop(0);
	}

	/**
	 * Starts the client, then sleeps 50 ms while it is still loading, checking the MD5 or
	 * unzipping, at most 100 times (about 5 s). It returns whatever state the client then holds.
	 */
	private static State run(FileClient c) throws Exception {
		c.update();
		for (int i = 0; i < 100 && (c.getState() == State.loading || c.getState() == State.checkMD5
				|| c.getState() == State.unzip); i++)
			Thread.sleep(50);
		return c.getState();
	}

	private static String md5(byte[] b) throws Exception {
		// Lower-case hex, padded to 32 digits so leading zero nibbles are kept; a digest starting
		// 0x0a gives "0a..." rather than "a...".
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
	}

	@Test
	public void nothingToFetchSucceedsAtOnceAndAnOlderVersionIsOutOfDate() throws Exception {
		int before = hits.get();
		// With an empty URL there is nothing to fetch, so the client reaches success with progress
		// 1 right after update().
		FileClient none = new FileClient("", dir, "none", "v1", 1);
		none.update();
		assertEquals(State.success, none.getState());
		assertEquals(1f, none.getProgress(), 0);
		// the config file at its base version (what the config answer sends when no newer one exists)
		FileClient same = new FileClient(base + "/x.txt", "", dir, "same", 1, "v1.0.0", 1, "v1");
		same.update();
		assertEquals(State.success, same.getState());
		assertEquals(State.outOfDate, run(new FileClient(base + "/x.txt", "", dir, "old", 2, "v2", 1, "v1")));
		// None of the three clients above sent a request, so the counter is where it started.
		assertEquals(before, hits.get());
	}

	@Test
	public void downloadsOnceForEachNewVersion() throws Exception {
		int before = hits.get();
		FileClient c = new FileClient(base + "/x.txt", dir, "notice", "v1", 1);
		assertEquals(State.success, run(c));
		assertEquals(TEXT.length, c.getSize());
		assertEquals(1f, c.getProgress(), 0);
		// The file is saved as <dir>/<name>/<last path segment>, here notice/x.txt.
		assertEquals("公告%分割线%第二页", new String(Files.readAllBytes(new File(dir, "notice/x.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals(1, Gdx.app.getPreferences("fileclient").getInteger("notice.code"));
		// the same version again: kept, not fetched
		assertEquals(State.success, run(new FileClient(base + "/x.txt", dir, "notice", "v1", 1)));
		// Only one request for both v1 clients: the second has the same name and code 1, so it
		// succeeded without fetching.
		assertEquals(before + 1, hits.get());
		// A higher code (2) fetches again, and afterwards the stored code is 2.
		assertEquals(State.success, run(new FileClient(base + "/x.txt", dir, "notice", "v2", 2)));
		assertEquals(before + 2, hits.get());
		assertEquals(2, Gdx.app.getPreferences("fileclient").getInteger("notice.code"));
	}

	@Test
	public void md5DecidesAndZipIsExtracted() throws Exception {
		// x.txt checked against the zip's MD5 fails. No file is left behind and no code is stored
		// for "bad".
		assertEquals(State.fail, run(new FileClient(base + "/x.txt", md5(zip), dir, "bad", 0, "", 1, "v1")));
		assertFalse(new File(dir, "bad/x.txt").exists());
		assertEquals(0, Gdx.app.getPreferences("fileclient").getInteger("bad.code", 0));
		// An upper-case md5 still matches, so the comparison ignores case. The zip is unpacked
		// under cfg and the archive itself is not kept.
		assertEquals(State.success, run(new FileClient(base + "/pack.zip", md5(zip).toUpperCase(), dir, "cfg", 0, "", 1, "v1")));
		assertTrue(new File(dir, "cfg/data/a.txt").isFile());
		assertFalse(new File(dir, "cfg/pack.zip").exists());
	}

	@Test
	public void missingFileFails() throws Exception {
		// A 404 ends in fail, and no folder is created for the name.
		assertEquals(State.fail, run(new FileClient(base + "/gone.txt", dir, "gone", "v1", 1)));
		assertFalse(new File(dir, "gone").isDirectory());
	}
}
