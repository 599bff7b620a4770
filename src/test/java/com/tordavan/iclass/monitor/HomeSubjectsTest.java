/*
 * Covers the subjects tab of the home screen. It tests the grade menu in the action bar, which
 * sets the subject grid, and the subject page that a tap on a subject opens as a
 * BroadcastingCenterFragment. It also tests going back from that page and recreating the activity.
 * Each helper acts through views and then idles the main looper, so clicks and fragment changes
 * are applied before anything is asserted. Each test sets home before calling a helper.
 */
package com.tordavan.iclass.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tordavan.iclass.AppTestCase;
import com.tordavan.iclass.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeSubjectsTest extends AppTestCase {

	/**
	 * Every helper reads this field. It must be read again after recreate, which gives a new
	 * activity.
	 */
	private BaseFragmentActivity home;

	/** Picks a grade from the action bar's grade menu: 0 高中, 1 初中, 2 小学. */
	private void chooseGrade(int position) {
		home.findViewById(R.id.actionbar_spinnerview).performClick();
		// The click on the spinner view opens the grade menu as the latest popup window.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.base_more_menuviews);
		menu.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String subject(int position) {
		GridView subjects = (GridView) home.findViewById(R.id.base_class_ification_views);
		// The subject grid's items are string resource ids, turned into their text here.
		return home.getString((Integer) subjects.getAdapter().getItem(position));
	}

	/** Taps a subject and returns the all-list of the subject page it opens. */
	private GridView openSubject(int position) throws InterruptedException {
		GridView subjects = (GridView) home.findViewById(R.id.base_class_ification_views);
		subjects.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		// The subject page is found by its fragment's class name, used as the tag.
		View page = home.getSupportFragmentManager().findFragmentByTag(BroadcastingCenterFragment.class.getName()).getView();
		final GridView all = grid(page.findViewById(R.id.base_school_listdatas));
		// The adapter is set only once the list has loaded, so its presence is what is waited for.
		waitFor(() -> all.getAdapter() != null);
		return all;
	}

	private void showTab(int position) {
		((ViewGroup) home.findViewById(R.id.base_centerview_indicator)).getChildAt(position).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recreatedActivityShowsHomeWithItsPagesListsAndGradeMenu() throws Exception {
		ActivityController<BaseFragmentActivity> controller = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
		home = controller.get();
		waitFor(() -> grid(home.findViewById(R.id.base_quality_listdatas)).getCount() > 0);
		showTab(2);
		openSubject(0);
		// Recreating after a subject page was opened checks that the new activity's grade menu,
		// subject grid and home tab still work.
		controller.recreate();
		home = controller.get();
		chooseGrade(2);
		assertEquals("英语", subject(0));
		showTab(0);
		waitFor(() -> grid(home.findViewById(R.id.base_quality_listdatas)).getCount() > 0);
	}

	@Test
	public void gradeMenuSubjectPageAndBack() throws Exception {
		home = startHome();
		View grade = home.findViewById(R.id.actionbar_spinnerview);
		// The grade menu is hidden until the subjects tab is shown.
		assertTrue(grade.getVisibility() != View.VISIBLE);
		showTab(2);
		assertEquals(View.VISIBLE, grade.getVisibility());
		assertEquals("语文", subject(0));

		chooseGrade(2);
		assertEquals("英语", subject(0));

		chooseGrade(1);
		assertEquals("思想政治", subject(7));
		GridView all = openSubject(7);
		assertEquals(Collections.singletonList("公民的权利与义务"), titles(all));

		// Back is expected to remove the subject page while the grade chosen before stays in
		// force.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag(BroadcastingCenterFragment.class.getName()));
		assertEquals("思想政治", subject(7));

		assertEquals("物理", subject(3));
		final GridView physics = openSubject(3);
		assertEquals(Collections.singletonList("光的折射"), titles(physics));

		// the grade menu reloads the list showing, also while a reload of the grade before runs
		server.holdLists();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pull((View) physics.getParent(), 50, 300);
		// Gives the reload's request time to reach the server before the grade changes.
		Thread.sleep(300);
		chooseGrade(0);
		// Choosing a grade empties the showing list at once.
		assertEquals(0, physics.getCount());
		server.releaseLists();
		// After the release, only grade 0's list may remain. The held reply for the previous grade
		// must not replace it.
		waitFor(() -> Arrays.asList("牛顿第二定律").equals(titles(physics)));

		// each tab of a subject page shows its own list first
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// The first tab of subject 0's page lists both of its videos.
		assertEquals(Arrays.asList("古诗词鉴赏", "论语选读"), titles(openSubject(0)));
		View page = home.getSupportFragmentManager().findFragmentByTag(BroadcastingCenterFragment.class.getName()).getView();
		((ViewGroup) page.findViewById(R.id.base_broadcasting_center_indicator)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) page.findViewById(R.id.base_broadcasting_center_container);
		// The third tab's fragment is taken from the pager's adapter, and its list is then read
		// from that fragment's view.
		final GridView school = grid(((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView()
				.findViewById(R.id.base_school_listdatas));
		waitFor(() -> school.getAdapter() != null);
		assertEquals(Collections.singletonList("论语选读"), titles(school));
	}
}
