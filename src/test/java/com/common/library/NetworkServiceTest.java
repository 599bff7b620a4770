/*
 * Starts a fresh local HTTP listener before each test and points NetworkService's static base url
 * at it. Relative paths given to VideoService then resolve there, while calls that take a full url
 * are built from base. The tests check what reaches the server, and how each failure is expected
 * to become a NetworkException with a status and a message string.
 */
package com.common.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.common.library.exception.NetworkException;
import com.common.library.service.network.NetworkService;
import com.sun.net.httpserver.HttpServer;
import com.tordavan.iclass.app.App;
import com.tordavan.iclass.service.VideoService;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calls of NetworkService, through VideoService as callers make them, against a listener on
 * this machine that echoes each request, answers /status/N with N, or gives the answer set.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {

	private HttpServer listener;
	private String base;
	/**
	 * Volatile because the server's handler thread reads it while the test thread sets it.
	 */
	private volatile String answer;
	private VideoService service;

	@Before
	public void startListener() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		listener = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		listener.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The eight characters of /status/ are cut off, so /status/404 answers with 404.
			int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
			// The echo joins method, path, Content-Type and body with spaces; the type shows as
			// null when none was sent.
			byte[] out = (answer != null ? answer : exchange.getRequestMethod() + " " + path + " "
					+ exchange.getRequestHeaders().getFirst("Content-Type") + " " + body).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		listener.start();
		base = "http://127.0.0.1:" + listener.getAddress().getPort() + "/";
		// The field is static, so each test's setup sets it again; the failure test changes it to
		// a closed port.
		NetworkService.baseReqeustUrl = base;
		service = new VideoService(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopListener() {
		listener.stop(0);
	}

	/**
	 * Passes only if the call throws NetworkException with this status and the text of this string
	 * resource; a call that returns fails the test.
	 */
	private static void assertFails(int status, int message, Callable<?> call) throws Exception {
		try {
			call.call();
			fail();
		} catch (NetworkException e) {
			assertEquals(status, e.getExceptionStatus());
			assertEquals(RuntimeEnvironment.getApplication().getString(message), e.getMessage());
		}
	}

	@Test
	public void requestsReachTheServerAsSent() throws Exception {
		// A GET sends no Content-Type and no body, hence null and the trailing space.
		assertEquals("GET /a null ", service.requestGetJson(base + "a"));
		assertEquals("POST /b application/json {\"k\":\"值\"}", service.requestPostJson("b", "{\"k\":\"值\"}"));
		// With no body given, the type is still JSON and the body is empty.
		assertEquals("POST /c application/json ", service.requestPostJson("c"));
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("k", "v w");
		// Form fields arrive URL-encoded, with the space turned into +.
		assertEquals("POST /d application/x-www-form-urlencoded k=v+w", service.requestPostJson("d", form));
		assertEquals("POST /e text/xml <k/>", service.requestPostXml(base + "e", "<k/>"));
	}

	@Test
	public void failuresReachTheCallerWithTheirStatus() throws Exception {
		// Each status code is expected to map to its own exception status and message: 404 to
		// communicating failed, 500 to server error, 408 to timeout and 503 to unknown host.
		assertFails(NetworkException.COMMUNICATINGFAILED, R.string.communicating_failed, () -> service.requestGetJson(base + "status/404"));
		assertFails(NetworkException.SERVERERROR, R.string.server_exception, () -> service.requestPostJson("status/500", "{}"));
		assertFails(NetworkException.NETWORKTIMEOUT, R.string.network_timeout, () -> service.requestPostJson("status/408"));
		assertFails(NetworkException.UNKNOWNNETWORK, R.string.unknown_host, () -> service.requestGetJson(base + "status/503"));
		int port;
		// The port is free once the socket closes, so nothing answers there.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		NetworkService.baseReqeustUrl = "http://127.0.0.1:" + port + "/";
		// A refused connection is expected to give the communicating status with the unknown-host
		// message.
		assertFails(NetworkException.COMMUNICATINGFAILED, R.string.unknown_host, () -> service.requestPostJson("x", "{}"));
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the call is expected to fail with NONETWORK.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFails(NetworkException.NONETWORK, R.string.not_network, () -> service.requestGetJson(base + "a"));
	}

	@Test
	public void badServerAnswersGiveTheirMessages() throws Exception {
		// A JSON answer whose code is 0 is expected to give status 0 with the server message.
		answer = "{\"code\":0}";
		assertFails(0, R.string.server_exception, () -> service.getQualityAllDatas(App.Column.QUALITY_CID, 1, null));
		answer = "<html>";
		// An answer that is not JSON is expected to give status 0 with the data message.
		assertFails(0, R.string.data_exception, () -> service.getClassDatas(R.string.grade_gaozhong, App.Column.ALL_CID, 116, 1));
	}
}
