/*
 * Static client shared by the whole game. setFailedHandle() and registUpdateEntity() are expected
 * before sendRequest() so that failures and push lines have somewhere to go. Each send records the
 * request for retryRequest(), tracks the HttpRequest in inFlight and captures the current
 * generation. post() moves every outcome to the GL thread, untracks the request and drops it if
 * close() has raised the generation since the send.
 */
package com.sg.garrobex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.utils.Base64Coder;
import com.sg.garrobex.entity.Entity;
import com.sg.garrobex.request.ClientBaseRequest;
import com.sg.garrobex.request.HttpFailedHandle;
import com.sg.zalteZo.request.StringUtil;

/**
 * HTTP POST of a request frame (Base64 of its UTF-8 text) through Gdx.net. The answer is Base64 of
 * the lines: "cmd-code", the payload frame (read when code is 200), then push lines
 * "EntityName-entityString". parseResponse or the failed handle (exactly one of them), then the
 * pushes, run on the GL thread. Own failure codes: -1 network or HTTP status, 166 Base64, 199
 * malformed answer.
 */
public class HttpClient {
	/** 请求帧的命令用别名（true）还是全名；别名为空的请求总用全名 */
	public static boolean useAlias = true;

	private static HttpFailedHandle failedHandle;
	private static final Map<String, Class<?>> entityClasses = new HashMap<String, Class<?>>();
	/**
	 * Keyed by simple class name, the same name a push line starts with.
	 */
	private static final Map<String, UpdateEntity<?>> entityHandlers = new HashMap<String, UpdateEntity<?>>();
	/**
	 * Guarded by its own lock, because network callbacks and close() touch it from different
	 * threads.
	 */
	private static final List<HttpRequest> inFlight = new ArrayList<HttpRequest>();
	/** raised by close, so answers of requests sent before it are dropped */
	private static volatile int generation;
	private static ClientBaseRequest lastRequest;
	private static String lastUrl;
	private static int lastTimeout;

	public interface UpdateEntity<T> {
		void update(T entity);
	}

	public static void setUseAlias(boolean useAlias) {
		HttpClient.useAlias = useAlias;
	}

	public static void setFailedHandle(HttpFailedHandle handle) {
		failedHandle = handle;
	}

	public static <T extends Entity> void registUpdateEntity(Class<T> cls, UpdateEntity<T> update) {
		entityClasses.put(cls.getSimpleName(), cls);
		entityHandlers.put(cls.getSimpleName(), update);
	}

	public static void sendRequest(final ClientBaseRequest req, String url, int timeout) {
		lastRequest = req;
		lastUrl = url;
		lastTimeout = timeout;
		// The alias is used only when the global flag is on and the request has a non-empty alias.
		// The chosen text is also what the answer head must match.
		final boolean alias = useAlias && !req.getAlias().isEmpty();
		req.setUseAlias(alias);
		final String command = alias ? req.getAlias() : req.getName();
		// Captured at send time, so post() can tell whether close() ran in between.
		final int gen = generation;
		if (url == null || url.isEmpty()) {
			System.out.println("HttpClient: no url for " + command);
			// A missing url still reports -1, but through post(), so the failure reaches the
			// handle asynchronously on the GL thread.
			post(gen, null, new Runnable() {
				public void run() {
					fail(req, -1);
				}
			});
			return;
		}
		String frame = req.toRequest();
		System.out.println("HttpClient > " + url + " " + frame);
		final HttpRequest http = new HttpRequest(HttpMethods.POST);
		http.setUrl(url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url + "/");
		http.setHeader("Content-Type", "text/plain; charset=UTF-8");
		http.setContent(Base64Coder.encodeString(frame));
		http.setTimeOut(timeout);
		synchronized (inFlight) {
			inFlight.add(http);
		}
		Gdx.net.sendHttpRequest(http, new HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse response) {
				final int status = response.getStatus().getStatusCode();
				// The body is read here on the network thread, before the response is handed to
				// the GL thread.
				final String body = status == 200 ? response.getResultAsString() : null;
				post(gen, http, new Runnable() {
					public void run() {
						if (status != 200) {
							System.out.println("HttpClient < HTTP " + status);
							fail(req, -1);
						} else
							process(req, command, body);
					}
				});
			}

			@Override
			public void failed(Throwable t) {
				System.out.println("HttpClient < failed: " + t);
				post(gen, http, new Runnable() {
					public void run() {
						fail(req, -1);
					}
				});
			}

			@Override
			public void cancelled() {
				// A cancellation only untracks the request, and neither handler is called.
				synchronized (inFlight) {
					inFlight.remove(http);
				}
			}
		});
	}

	/** 重发最后一次请求（同一地址与超时） */
	public static void retryRequest() {
		if (lastRequest != null)
			sendRequest(lastRequest, lastUrl, lastTimeout);
	}

	/** 取消所有未完成的请求；之后到达的结果被忽略 */
	public static void close() {
		generation++;
		List<HttpRequest> list;
		synchronized (inFlight) {
			// The list is copied and cleared under the lock, and cancelled outside it. A
			// cancelled() callback that takes the lock on another thread then does not wait on
			// this one.
			list = new ArrayList<HttpRequest>(inFlight);
			inFlight.clear();
		}
		for (HttpRequest http : list)
			Gdx.net.cancelHttpRequest(http);
	}

	private static void post(final int gen, final HttpRequest http, final Runnable run) {
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				synchronized (inFlight) {
					inFlight.remove(http);
				}
				// Answers captured before a close() see an older generation and are dropped.
				if (gen == generation)
					run.run();
			}
		});
	}

	private static void fail(ClientBaseRequest req, int code) {
		if (failedHandle != null)
			failedHandle.handle(req.getClass(), code);
	}

	private static void process(ClientBaseRequest req, String command, String body) {
		String text;
		try {
			text = new String(Base64Coder.decode(body.trim()), "UTF-8");
		} catch (Exception e) {
			System.out.println("HttpClient < not Base64: " + body);
			fail(req, 166);
			return;
		}
		System.out.println("HttpClient < " + text);
		// Carriage returns are removed and the limit of -1 keeps trailing empty lines. Those lines
		// are later skipped in push().
		String[] lines = text.replace("\r", "").split("\n", -1);
		int code;
		try {
			Object[] head = StringUtil.resolver(lines[0], String.class, int.class);
			// The head must name the command that was sent. For example, sending "login" and
			// reading "login-200" gives 200, while "other-200" gives 199.
			code = command.equals(head[0]) ? (Integer) head[1] : 199;
		} catch (Exception e) {
			code = 199;
		}
		if (code == 200) {
			try {
				// A missing payload line is passed as "". An exception in the parser reports 199.
				req.parseResponse(lines.length > 1 ? lines[1] : "");
			} catch (Exception e) {
				e.printStackTrace();
				fail(req, 199);
			}
		} else
			fail(req, code);
		// Pushes are applied after the success or failure callback, whatever the code.
		for (int i = 2; i < lines.length; i++)
			push(lines[i]);
	}

	@SuppressWarnings("unchecked")
	private static void push(String line) {
		if (line.isEmpty())
			return;
		try {
			Object[] p = StringUtil.resolver(line, String.class, String.class);
			// Names that were never registered are ignored without a log.
			Class<?> cls = entityClasses.get(p[0]);
			if (cls == null)
				return;
			// Each registered class needs a public constructor taking a single String.
			Object entity = cls.getConstructor(String.class).newInstance((String) p[1]);
			((UpdateEntity<Object>) entityHandlers.get(p[0])).update(entity);
		} catch (Exception e) {
			// A bad push is logged and the remaining lines still run.
			System.out.println("HttpClient: push " + line + " failed: " + e);
			e.printStackTrace();
		}
	}
}
