/*
 * Stand-in for the app's server, which can't be had here: the JDK's HTTP server on this machine,
 * answering from classes.json beside it. It serves
 *  - POST android-res.html (quality classes), android-lbk.html (school classes) and
 *    android-reslbk.html (both) with {page, title?, studyarea?, subjectid?}: {"code":1,"videolist":[...]},
 *    filtered and paged; a body it can't read gets code 0;
 *  - GET mbappfiles.action?appversion=N...: the update check against the latest version;
 *  - GET (or POST) files/NAME: the files under files/, with their content type and length.
 * URLs in its answers point at itself.
 */
package com.tordavan.iclass.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves every request on a pooled thread, and handle sends it by path to the class list, update
 * check or file answer. Each answer is built from the JSON read once from classes.json. The one
 * exception is the latest version code, which setLatestVersionCode can change while the server
 * runs. holdLists or holdFiles installs a latch that later list or file requests wait on until the
 * matching release call, so each release must come after its hold. Call stop last; it also
 * interrupts requests still waiting on a latch.
 */
public class StubServer {

	/**
	 * These fields are copied from each matching video into its answer item; thumbnailPic and url
	 * are then overwritten with absolute URLs.
	 */
	private static final String[] VIDEO_KEYS = { "id", "title", "thumbnailPic", "recordDate", "teacherName",
			"teacherUnit", "descipline", "visitCount", "description", "url" };

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final JSONObject data;
	/**
	 * It is read on server threads and may be set from the caller's thread, hence volatile.
	 */
	private volatile int latestVersionCode;
	/** While set, file answers and class list answers wait for them, as on a slow link. */
	private volatile CountDownLatch fileGate, listGate;

	public StubServer() throws IOException, JSONException {
		data = new JSONObject(new String(read("classes.json"), StandardCharsets.UTF_8));
		latestVersionCode = data.getJSONObject("latest").getInt("versionCode");
		// Port 0 lets the system pick a free port; address() reads the real one back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		// A request blocked on a latch holds only its own pooled thread, so other requests are
		// still answered.
		server.setExecutor(executor);
		server.start();
	}

	/** host:port of this server. */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://" + address() + "/";
	}

	public void setLatestVersionCode(int versionCode) {
		latestVersionCode = versionCode;
	}

	/**
	 * Requests that reach the gate after this call wait until releaseFiles; a counted-down latch
	 * no longer blocks, so the gate then stays open.
	 */
	public void holdFiles() {
		fileGate = new CountDownLatch(1);
	}

	public void releaseFiles() {
		fileGate.countDown();
	}

	public void holdLists() {
		listGate = new CountDownLatch(1);
	}

	public void releaseLists() {
		listGate.countDown();
	}

	/**
	 * shutdownNow interrupts threads waiting on a latch, so a held list request gets a 500 answer
	 * and a held file request gets a 404.
	 */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		// Dropping the leading slash turns "/files/a.png" into "files/a.png", the name read()
		// looks up.
		String path = exchange.getRequestURI().getPath().substring(1);
		// The body is read for every method and path, but only the list answers use it.
		byte[] body = exchange.getRequestBody().readAllBytes();
		try {
			if (path.startsWith("files/")) {
				sendFile(exchange, path);
			} else if (path.equals("mbappfiles.action")) {
				send(exchange, 200, "application/json", checkVersion(exchange.getRequestURI().getQuery()).toString());
			} else if (path.equals("android-res.html") || path.equals("android-lbk.html") || path.equals("android-reslbk.html")) {
				// Only the three list paths wait on the list gate; update checks and 404 answers
				// never do.
				if (listGate != null) {
					listGate.await();
				}
				send(exchange, 200, "application/json", videoList(path, new String(body, StandardCharsets.UTF_8)).toString());
			} else {
				send(exchange, 404, "text/plain", "not found");
			}
		} catch (JSONException | InterruptedException e) {
			// Missing or mistyped keys in classes.json or the request, and interrupted waits, come
			// back as 500 with the exception text.
			send(exchange, 500, "text/plain", e.toString());
		}
	}

	private JSONObject videoList(String path, String body) throws JSONException {
		JSONObject request;
		try {
			request = new JSONObject(body);
		} catch (JSONException e) {
			return new JSONObject().put("code", 0).put("message", "unreadable request");
		}
		// "android-reslbk.html" gives "reslbk", which contains both "res" and "lbk", so that
		// column matches videos of either kind.
		String column = path.substring("android-".length(), path.indexOf('.'));
		// A missing page, or one below 1, means page 1.
		int page = Math.max(1, request.optInt("page", 1));
		int pageSize = data.getInt("pageSize");
		JSONArray videos = data.getJSONArray("videos");
		JSONArray list = new JSONArray();
		int matched = 0;
		for (int i = 0; i < videos.length(); i++) {
			JSONObject video = videos.getJSONObject(i);
			// A filter applies only when its key is in the request: studyarea must match exactly,
			// subjectid numerically, and title as a substring.
			if (!column.contains(video.getString("column"))
					|| (request.has("studyarea") && !request.getString("studyarea").equals(video.getString("studyarea")))
					|| (request.has("subjectid") && request.getInt("subjectid") != video.getInt("subjectid"))
					|| (request.has("title") && !video.getString("title").contains(request.getString("title")))) {
				continue;
			}
			// Only filtered matches are counted. With pageSize 10 and page 2, matches 0–9 give
			// 0/10+1 = 1 and are skipped, and matches 10–19 give 2 and are kept.
			if (matched++ / pageSize + 1 != page) {
				continue;
			}
			JSONObject item = new JSONObject();
			for (String key : VIDEO_KEYS) {
				item.put(key, video.get(key));
			}
			item.put("thumbnailPic", baseUrl() + video.getString("thumbnailPic"));
			item.put("url", baseUrl() + video.getString("url"));
			list.put(item);
		}
		// A page past the last match still gets code 1, with an empty videolist.
		return new JSONObject().put("code", 1).put("videolist", list);
	}

	private JSONObject checkVersion(String query) throws JSONException {
		int current = 0;
		// "appversion=3&x=1" gives current 3; without appversion current stays 0, so any latest
		// version above 0 is offered.
		for (String pair : query.split("&")) {
			if (pair.startsWith("appversion=")) {
				current = Integer.parseInt(pair.substring("appversion=".length()));
			}
		}
		JSONObject answer = new JSONObject().put("retcode", 100);
		if (current >= latestVersionCode) {
			return answer.put("canupdate", 0);
		}
		JSONObject latest = data.getJSONObject("latest");
		// The update answer names one package URL and carries the latest description and version
		// name.
		return answer.put("canupdate", 1)
				.put("files", new JSONArray().put(baseUrl() + latest.getString("package")))
				.put("copyrightinfo", new JSONObject().put("sjms", latest.getString("description"))
						.put("bbmc", latest.getString("versionName")));
	}

	private void sendFile(HttpExchange exchange, String path) throws IOException {
		byte[] bytes;
		try {
			// The wait is inside the try, so an interrupted wait answers 404 like a missing file.
			if (fileGate != null) {
				fileGate.await();
			}
			bytes = read(path);
		} catch (IOException | InterruptedException e) {
			send(exchange, 404, "text/plain", "not found");
			return;
		}
		String type = path.endsWith(".png") ? "image/png"
				: path.endsWith(".mp4") ? "video/mp4"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		send(exchange, 200, type, bytes);
	}

	/** The bytes of a file beside this class in stubs/server. */
	public static byte[] read(String name) throws IOException {
		// Names containing ".." are refused, and the rest are looked up from the classpath root.
		InputStream input = name.contains("..") ? null : StubServer.class.getResourceAsStream("/" + name);
		if (input == null) {
			throw new IOException(name);
		}
		try (InputStream in = input) {
			return in.readAllBytes();
		}
	}

	private void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// With HttpServer a length of 0 means a chunked body, so an empty file goes out chunked
		// rather than with Content-Length 0.
		exchange.sendResponseHeaders(status, bytes.length);
		// Closing the body stream completes the exchange.
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
