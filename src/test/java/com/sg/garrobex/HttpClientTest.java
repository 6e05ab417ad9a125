/*
 * Runs HttpClient against a loopback server that Base64-decodes each request frame, takes its
 * second '-' field as the session and answers with Base64 text. Session 1 gets i1-200 with a
 * user-data payload, a Time push and an unknown push line. Any other session gets i1-302 with
 * Time-5, and session 3 also gets HTTP status 500. The response handler, the failure handler and
 * the Time updater each put an event into one queue, tagged with whether it ran on the thread that
 * called create(), so the test can check both order and thread.
 */
package com.sg.garrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.Base64Coder;
import com.sg.garrobex.entity.Time;
import com.sg.garrobex.request.BuyGoldRequest;
import com.sg.garrobex.request.ClientBaseRequest;
import com.sg.garrobex.request.HttpFailedHandle;
import com.sun.net.httpserver.HttpServer;

/** HttpClient against a loopback endpoint: session 1 answers 200 with a payload, 2 answers 302, 3 an HTTP 500. */
public class HttpClientTest {
	private HttpServer server;
	private HeadlessApplication app;
	private String url;
	/**
	 * Filled by the handlers and drained by next(), which waits up to 10 s for each event.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	/**
	 * Written in create() on the app's thread and read from the handler callbacks, hence volatile.
	 */
	private volatile Thread glThread;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String frame = new String(Base64Coder.decode(new String(ex.getRequestBody().readAllBytes(), "UTF-8")), "UTF-8");
			// Takes the session from the frame: for example, a frame x-1-2 gives "1".
			String session = frame.split("-")[1];
			// The \- in the payload is an escaped -1; the test expects it back unescaped as
			// 7$P7$100$-1$....
			String answer = session.equals("1") ? "i1-200\n7$P7$100$\\-1$9$0$0$50$1000\nTime-1718000000123\nUnknown-1\n"
					: "i1-302\n\nTime-5";
			byte[] body = Base64Coder.encodeString(answer).getBytes("UTF-8");
			ex.sendResponseHeaders(session.equals("3") ? 500 : 200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		url = "127.0.0.1:" + server.getAddress().getPort();
		app = new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				glThread = Thread.currentThread();
			}
		});
		HttpClient.setFailedHandle(new HttpFailedHandle() {
			@Override
			public void handle(Class<? extends ClientBaseRequest> requestClass, int code) {
				// Records whether the failing class is the anonymous BuyGoldRequest subclass made
				// in send, then the code and the thread flag.
				events.add("failed " + (requestClass.getSuperclass() == BuyGoldRequest.class) + " " + code + " " + onGl());
			}
		});
		HttpClient.registUpdateEntity(Time.class, new HttpClient.UpdateEntity<Time>() {
			@Override
			public void update(Time t) {
				events.add("time " + t.getTime() + " " + onGl());
			}
		});
	}

	@After
	public void stop() {
		app.exit();
		server.stop(0);
	}

	private boolean onGl() {
		return Thread.currentThread() == glThread;
	}

	private void send(long session) {
		HttpClient.sendRequest(new BuyGoldRequest(session, (byte) 2) {
			@Override
			public void responseHandle(String userData) {
				events.add("ok " + userData + " " + onGl());
			}
		}, url, 5000);
	}

	private String next() throws InterruptedException {
		String e = events.poll(10, TimeUnit.SECONDS);
		assertTrue("no event", e != null);
		return e;
	}

	@Test
	public void answerFailureAndPush() throws Exception {
		send(1);
		// The payload reaches responseHandle with its escape removed, on the app thread, and the
		// Time push follows it. The Unknown-1 line adds no event, or the next assertions would see
		// it.
		assertEquals("ok 7$P7$100$-1$9$0$0$50$1000 true", next());
		assertEquals("time 1718000000123 true", next());
		send(2);
		// An answer code other than 200 goes to the failure handler, and the Time push is still
		// applied.
		assertEquals("failed true 302 true", next());
		assertEquals("time 5 true", next());
		send(3);
		// An HTTP 500 status is reported to the failure handler with code -1.
		assertEquals("failed true -1 true", next());
	}
}
