package com.tordavan.iclass.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.tordavan.iclass.AppTestCase;
import com.tordavan.iclass.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeListsTest extends AppTestCase {

	private static void pull(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void gridsShowFirstPageReloadAndPageAndKeepTheFirstOffline() throws Exception {
		BaseFragmentActivity home = startHome();
		final GridView quality = grid(home.findViewById(R.id.base_quality_listdatas));
		final GridView school = grid(home.findViewById(R.id.base_school_listdatas));
		waitFor(() -> school.getCount() == 4);
		assertEquals(Arrays.asList("古诗词鉴赏", "函数的单调性", "英语阅读技巧", "牛顿第二定律"), titles(quality));
		assertEquals(Arrays.asList("论语选读", "化学反应速率", "背影", "光的折射"), titles(school));

		View pullView = home.findViewById(R.id.base_quality_listdatas);
		List<String> firstPage = titles(quality);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pull(pullView, 50, 300);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(firstPage, titles(quality));

		// scrolled to the end, then pulled up
		quality.setSelection(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pull(pullView, 300, 50);
		waitFor(() -> quality.getCount() == 7);
		assertEquals("公民的权利与义务", titles(quality).get(4));

		// the cache keeps the first page
		server.stop();
		home = startHome();
		assertEquals(firstPage, titles(grid(home.findViewById(R.id.base_quality_listdatas))));
	}
}
