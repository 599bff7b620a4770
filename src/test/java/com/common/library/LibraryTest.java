/*
 * Robolectric tests for shared library parts: BaseService's stored values, ThreadService's
 * hand-back of results to the main thread, BaseDao's table creation, the smiley table and a
 * visitor walked by jsoup. Each test runs against the Robolectric application context, so storage
 * and databases are the simulated ones.
 */
package com.common.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import com.common.library.app.App;
import com.common.library.dao.BaseDao;
import com.common.library.exception.NetworkException;
import com.common.library.listener.OnThreadListener;
import com.common.library.service.BaseService;
import com.common.library.service.ThreadService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeTraversor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void recordFileKeepsEachType() {
		BaseService service = new BaseService(context) {
		};
		// Each put must report success. 1L << 40 is beyond int range and -7 is negative, so the
		// long and int paths are each checked, and the non-ASCII string checks the text encoding.
		assertTrue(service.putString("s", "值") && service.putLong("l", 1L << 40) && service.putInt("i", -7)
				&& service.putBoolean("b", true));
		// A second instance does the reading, so the values must live outside the first object.
		BaseService again = new BaseService(context) {
		};
		assertEquals("值", again.getString("s", null));
		assertEquals(1L << 40, again.getLong("l", 0));
		assertEquals(-7, again.getInt("i", 0));
		assertTrue(again.getBoolean("b", false));
	}

	/**
	 * Records the calls made back to it. A failure, when given, is thrown from onRun to take the
	 * failure path.
	 */
	private static class Listener implements OnThreadListener {
		final List<Object> calls = new ArrayList<Object>();
		final NetworkException failure;

		Listener(NetworkException failure) {
			this.failure = failure;
		}

		public void onRun(Bundle data) throws NetworkException {
			if (failure != null) {
				throw failure;
			}
			// The worker thread's name goes through the bundle so the test can compare threads.
			data.putString("result", Thread.currentThread().getName());
		}

		public void onSuccess(Bundle data) {
			// True only when the success callback runs on the main looper.
			calls.add(Looper.myLooper() == Looper.getMainLooper());
			calls.add(data.getString("result"));
		}

		public void onFailed(Bundle data, int exceptionStatus, String message) {
			calls.addAll(Arrays.asList(exceptionStatus, message));
		}
	}

	private static List<Object> run(Listener listener) throws InterruptedException {
		ThreadService thread = new ThreadService();
		thread.setOnThreadListener(listener);
		thread.start();
		// Polls for up to 400 times 10 ms, four seconds in all. Idling the main looper runs the
		// callbacks the worker posted, which would otherwise stay queued.
		for (int i = 0; i < 400 && listener.calls.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return listener.calls;
	}

	@Test
	public void threadServiceReportsOnTheMainThread() throws Exception {
		List<Object> success = run(new Listener(null));
		assertEquals(Boolean.TRUE, success.get(0));
		// The result names a thread other than the test's, so onRun did not run inline.
		assertTrue(!Thread.currentThread().getName().equals(success.get(1)));
		List<Object> failure = run(new Listener(new NetworkException(NetworkException.SERVERERROR, "down")));
		// onFailed is expected to get the exception's own status and message, in that order.
		assertEquals(Arrays.<Object>asList(NetworkException.SERVERERROR, "down"), failure);
	}

	@Test
	public void createTableGivesIdAndTheColumnsInOrder() {
		BaseDao dao = new BaseDao(context, "library_test_db", 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				LinkedHashMap<String, String> columns = new LinkedHashMap<String, String>();
				columns.put("name", "TEXT");
				columns.put("age", "INTEGER");
				createTable(db, "people", columns);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		Cursor cursor = dao.getReadableDatabase().rawQuery("PRAGMA table_info(people)", null);
		List<String> columns = new ArrayList<String>();
		while (cursor.moveToNext()) {
			columns.add(cursor.getString(1) + " " + cursor.getString(2));
		}
		cursor.close();
		// The id column is expected first, then the map's columns in insertion order, which
		// LinkedHashMap keeps.
		assertEquals(Arrays.asList("id INTEGER", "name TEXT", "age INTEGER"), columns);
	}

	@Test
	public void smileysAreFoundByTheirExactCode() {
		assertEquals(R.drawable.e53, (int) App.SMILEYS.get("[ok]"));
		assertEquals(R.drawable.e14, (int) App.SMILEYS.get("[emot]10[/emot]"));
		// Lookup is exact: a code that differs only by case finds nothing.
		assertNull(App.SMILEYS.get("[OK]"));
	}

	@Test
	public void nodeVisitorIsWalkedByJsoup() {
		final StringBuilder out = new StringBuilder();
		Element body = Jsoup.parse("<p>Hi<b>!</b></p>").body();
		// The library's visitor type is passed where jsoup takes its own visitor, so it must be
		// usable as one.
		NodeTraversor.traverse(new com.common.jsoup.select.NodeVisitor() {
			public void head(Node node, int depth) {
				out.append("<").append(node.nodeName()).append(depth);
			}

			public void tail(Node node, int depth) {
				out.append(">");
			}
		}, body);
		// head adds the node name and depth on the way in, and tail adds > on the way out. The
		// walk goes body at 0, p at 1, the text Hi at 2, b at 2 and its text ! at 3, then the
		// closes nest back out.
		assertEquals("<body0<p1<#text2><b2<#text3>>>>", out.toString());
	}
}
