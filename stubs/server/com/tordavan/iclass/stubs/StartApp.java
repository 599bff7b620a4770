/*
 * The start: runs the app the way its host does, under Robolectric, and does the host's part and
 * no more. It starts the server's stand-in on a free port of this machine, points the app at it,
 * builds the launcher activity, waits for its lists and prints what the home screen shows.
 * Not a test: `mvn test` leaves it out; the README names the command that runs it.
 */
package com.tordavan.iclass.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.common.library.app.App.Config;
import com.common.library.service.network.NetworkService;
import com.common.library.view.libs.PullToRefreshGridView;
import com.tordavan.iclass.R;
import com.tordavan.iclass.model.VideoModel;
import com.tordavan.iclass.monitor.BaseFragmentActivity;
import com.tordavan.iclass.service.VideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer();
		NetworkService.baseReqeustUrl = server.baseUrl();
		new VideoService(RuntimeEnvironment.getApplication()).putString(Config.BASE_IPADDRESS, server.address());

		BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		GridView grid = null;
		for (int i = 0; i < 300 && (grid == null || grid.getAdapter() == null); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			PullToRefreshGridView pull = (PullToRefreshGridView) activity.findViewById(R.id.base_quality_listdatas);
			grid = pull == null ? null : pull.getRefreshableView();
		}
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== " + activity.getString(R.string.app_name) + " (server stand-in at " + server.address() + ")");
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.base_centerview_indicator);
		StringBuilder titles = new StringBuilder("tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			titles.append(tab.isSelected() ? " [" : " ").append(tab.getText()).append(tab.isSelected() ? "]" : "");
		}
		System.out.println(titles);
		System.out.println(activity.getString(R.string.navigationbar_quality) + ":");
		for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			VideoModel video = (VideoModel) grid.getAdapter().getItem(i);
			System.out.println("  " + video.getTitle() + " | " + video.getTeacherName() + " " + video.getTeacherUnit()
					+ " | " + video.getDescipline() + " | " + video.getRecordDate());
		}
		DialogFragment update = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert.download.dialog");
		Dialog dialog = update == null ? null : update.getDialog();
		System.out.println("update check: " + (dialog == null ? "no new version"
				: shadowOf(dialog).getTitle() + " - " + shadowOf((android.app.AlertDialog) dialog).getMessage()));
		server.stop();
	}
}
