/*
 * Tests the video cache screen in three cases: downloads started from the play screen's cache
 * button, a reply that has no length header, and a download from a port with nothing listening.
 * The StubServer holds file replies until they are released, so the caching tab can be seen
 * listing a video before its file is written. Each finished download must then empty that tab,
 * leave no more Timer threads than while it ran, and leave exactly the served bytes under the
 * app's video folder.
 */
package com.tordavan.iclass.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;
import com.tordavan.iclass.AppTestCase;
import com.tordavan.iclass.R;
import com.tordavan.iclass.app.App;
import com.tordavan.iclass.model.CacheModel;
import com.tordavan.iclass.stubs.StubServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DownloadsTest extends AppTestCase {

	private static GridView tab(DownloadsShowActivity downloads, Class<? extends Fragment> type) {
		// Looks among the fragments the activity's manager holds for the given type and uses that
		// fragment's root view as the grid. When none matches, it fails with the type as the
		// message.
		for (Fragment fragment : downloads.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (GridView) fragment.getView();
			}
		}
		throw new AssertionError(type);
	}

	private static String title(GridView grid, int position) {
		return ((CacheModel) grid.getAdapter().getItem(position)).getTitle();
	}

	/** Taps the play screen's cache button for a video of the home quality grid. */
	private DownloadsShowActivity cache(BaseFragmentActivity home, int position) {
		// Held before the tap, so the download cannot finish before the caching tab has been
		// checked.
		server.holdFiles();
		grid(home.findViewById(R.id.base_quality_listdatas)).performItemClick(null, position, position);
		// Robolectric only records started activities, so the play screen's intent is taken from
		// the shadow and built by hand. The same is done for the cache screen below.
		Intent play = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(VideoPlayingActivity.class, play).setup().get()
				.findViewById(R.id.base_play_cache).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(DownloadsShowActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DownloadsShowActivity.class, intent).setup().get();
	}

	private static long timerThreads() {
		// Counts live threads whose names start with "Timer-", the default name that
		// java.util.Timer gives its thread.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	/**
	 * Waits for a download of the video to finish, checking that the caching tab listed it meanwhile
	 * and that its progress timer ended with it.
	 */
	private void download(DownloadsShowActivity downloads, String title, String served) throws Exception {
		final GridView caching = tab(downloads, DownloadCacheFragment.class);
		waitFor(() -> caching.getCount() == 1);
		assertEquals(title, title(caching, 0));
		// Counted while the file reply is still held, so the download's progress timer is already
		// running.
		final long timers = timerThreads();
		server.releaseFiles();
		// Both parts must hold: the finished video has left the caching tab, and no more Timer
		// threads remain than were counted before the release.
		waitFor(() -> caching.getCount() == 0 && timerThreads() <= timers);
		// The file is named after the title plus .mp4, under SDCARDPATH followed by VIDEO_PATH.
		File file = new File(App.SDCARDPATH + App.VIDEO_PATH + title + ".mp4");
		assertArrayEquals(StubServer.read(served), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void cacheButtonDownloadsTheVideoIntoTheCachedTab() throws Exception {
		BaseFragmentActivity home = startHome();
		DownloadsShowActivity downloads = cache(home, 0);
		download(downloads, "古诗词鉴赏", "files/lesson1.mp4");

		((ViewGroup) downloads.findViewById(R.id.cache_centerview_indicator)).getChildAt(1).performClick();
		// The second indicator child switches to the finished tab. Idling lets that switch take
		// effect before its grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView cached = tab(downloads, DownloadCompleteFragment.class);
		assertEquals("古诗词鉴赏", title(cached, 0));
		cached.performItemClick(null, 0, 0);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());

		downloads.findViewById(R.id.cache_actionbar_goback).performClick();
		assertTrue(downloads.isFinishing());

		// a second download in the same process
		download(cache(home, 2), "英语阅读技巧", "files/lesson3.mp4");
	}

	@Test
	public void answerWithoutLengthIsWrittenToo() throws Exception {
		final byte[] video = StubServer.read("files/lesson2.mp4");
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", exchange -> {
			// A length of 0 makes the JDK server send the body chunked, with no Content-Length
			// header.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(video);
			}
		});
		chunked.start();
		CacheModel cache = new CacheModel();
		cache.setId(78);
		cache.setTitle("chunked");
		cache.setUrl("http://127.0.0.1:" + chunked.getAddress().getPort() + "/chunked.mp4");
		Robolectric.buildActivity(DownloadsShowActivity.class,
				new Intent(app, DownloadsShowActivity.class).putExtra(App.Key.DOWNLOAD_DATA, cache)).setup();
		final File file = new File(App.SDCARDPATH + App.VIDEO_PATH + "chunked.mp4");
		// Waits on the file's size alone. The server is stopped only after the whole body has been
		// written.
		waitFor(() -> file.length() == video.length);
		chunked.stop(0);
		assertArrayEquals(video, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void downloadFromNowhereFails() throws Exception {
		int port;
		// Binding port 0 and closing the socket again yields a free port, most likely with nothing
		// listening on it, so the connection fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		CacheModel nowhere = new CacheModel();
		nowhere.setId(77);
		nowhere.setTitle("nowhere");
		nowhere.setUrl("http://127.0.0.1:" + port + "/files/nowhere.mp4");
		Intent intent = new Intent(app, DownloadsShowActivity.class).putExtra(App.Key.DOWNLOAD_DATA, nowhere);
		DownloadsShowActivity downloads = Robolectric.buildActivity(DownloadsShowActivity.class, intent).setup().get();
		String fail = app.getString(R.string.download_fail);
		waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
		// A failed download is expected to leave nothing in the caching tab.
		assertEquals(0, tab(downloads, DownloadCacheFragment.class).getCount());
	}
}
