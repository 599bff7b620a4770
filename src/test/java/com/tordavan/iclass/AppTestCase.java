/*
 * Base class for the app's Robolectric tests. Before each test it starts a local StubServer and
 * points both the network layer's static request base and the stored server address at it, and
 * after each test it stops that server. Subclasses then drive screens through its helpers: waitFor
 * pumps the main looper while background work finishes, startHome opens the home screen, pull
 * fakes a drag gesture, and grid and titles read the grids.
 */
package com.tordavan.iclass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.common.library.app.App.Config;
import com.common.library.service.network.NetworkService;
import com.common.library.view.libs.PullToRefreshGridView;
import com.tordavan.iclass.model.VideoModel;
import com.tordavan.iclass.monitor.BaseFragmentActivity;
import com.tordavan.iclass.service.VideoService;
import com.tordavan.iclass.stubs.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server's stand-in and points the app at it, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new StubServer();
		// Both the static base and the saved address are set before any activity is built, so
		// requests made either way reach the StubServer from the first screen on.
		NetworkService.baseReqeustUrl = server.baseUrl();
		new VideoService(app).putString(Config.BASE_IPADDRESS, server.address());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, 20 seconds at most. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 400 rounds of 50 ms give the 20 seconds. The condition is checked before each sleep, so
		// one that already holds returns without idling. Idling runs the callbacks that background
		// replies post to the main thread.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more so that one which turned true during the last round
		// still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Starts the home screen and waits for its quality grid. */
	protected BaseFragmentActivity startHome() throws InterruptedException {
		final BaseFragmentActivity home = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		// The home screen counts as ready only once the quality grid has items. A test run with
		// the server stopped therefore passes here only if the grid is filled from elsewhere.
		waitFor(() -> grid(home.findViewById(R.id.base_quality_listdatas)).getCount() > 0);
		return home;
	}

	/** Drags the pull view from one height to another. */
	protected static void pull(View view, float fromY, float toY) {
		// Down, move and up share one down time, are spaced 50 ms apart and sit at x 100. A move
		// from 50 to 300 drags down, and one from 300 to 50 drags up.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** The grid of a pull view. */
	protected static GridView grid(View pullView) {
		// The cast fails if the view is not a PullToRefreshGridView.
		return ((PullToRefreshGridView) pullView).getRefreshableView();
	}

	protected static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		// A grid with no adapter yet gives an empty list, which several waitFor conditions rely
		// on. Each item is read as a VideoModel.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			titles.add(((VideoModel) grid.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}
}
