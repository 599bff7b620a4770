/*
 * Checks the home screen's two grids from start to finish. It covers the first page of each grid
 * and a pull-down reload that keeps that page. It then covers a pull-up that fails while the
 * request base points at a path the server does not serve, and one that then appends the next
 * page. Finally it checks that a home screen opened with the server stopped still shows the first
 * page.
 */
package com.tordavan.iclass.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.common.library.service.network.NetworkService;
import com.tordavan.iclass.AppTestCase;
import com.tordavan.iclass.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeListsTest extends AppTestCase {

	@Test
	public void gridsShowFirstPageReloadAndPageAndKeepTheFirstOffline() throws Exception {
		BaseFragmentActivity home = startHome();
		final GridView quality = grid(home.findViewById(R.id.base_quality_listdatas));
		final GridView school = grid(home.findViewById(R.id.base_school_listdatas));
		// startHome waits only for the quality grid. The school grid loads on its own, so its four
		// items are waited for here.
		waitFor(() -> school.getCount() == 4);
		assertEquals(Arrays.asList("古诗词鉴赏", "函数的单调性", "英语阅读技巧", "牛顿第二定律"), titles(quality));
		assertEquals(Arrays.asList("论语选读", "化学反应速率", "背影", "光的折射"), titles(school));

		View pullView = home.findViewById(R.id.base_quality_listdatas);
		List<String> firstPage = titles(quality);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pull(pullView, 50, 300);
		// The pull-down shows a progress dialog at once, and the reload's answer closes it.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(firstPage, titles(quality));

		// scrolled to the end, then pulled up, first while the lists can't be had
		quality.setSelection(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final Dialog progress = ShadowDialog.getLatestDialog();
		progress.show(); // the answer to the pull-up dismisses it
		// The extra "gone/" segment sends the pull-up to a path the server lacks, so it fails and
		// the list must stay as it was.
		NetworkService.baseReqeustUrl = server.baseUrl() + "gone/";
		pull(pullView, 300, 50);
		waitFor(() -> !progress.isShowing());
		NetworkService.baseReqeustUrl = server.baseUrl();
		assertEquals(firstPage, titles(quality));
		pull(pullView, 300, 50);
		// 7 is the 4 items of the first page plus 3 from the next, whose first item lands at index
		// 4.
		waitFor(() -> quality.getCount() == 7);
		assertEquals("公民的权利与义务", titles(quality).get(4));

		// the cache keeps the first page
		server.stop();
		home = startHome();
		assertEquals(firstPage, titles(grid(home.findViewById(R.id.base_quality_listdatas))));
	}
}
