/*
 * Tests the update check that the home screen runs at start. When the StubServer offers a newer
 * version, a dialog appears, and its confirm button starts DownloadService. The service writes the
 * package file, posts a completion notification and starts an install intent. A second confirm
 * opens the file already on disk. With the latest version code set to 1, no dialog may appear.
 */
package com.tordavan.iclass.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.tordavan.iclass.AppTestCase;
import com.tordavan.iclass.R;
import com.tordavan.iclass.app.App;
import com.tordavan.iclass.service.DownloadService;
import com.tordavan.iclass.stubs.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateCheckTest extends AppTestCase {

	/**
	 * The MIME type of an Android package, which the install intent must carry.
	 */
	private static final String PACKAGE_TYPE = "application/vnd.android.package-archive";

	/** Starts the home screen, confirms the update dialog and runs the service it starts. */
	private AlertDialog confirmUpdate() throws InterruptedException {
		startHome();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records the service start, so the service is built from that intent and
		// run with flags 0 and start id 1.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		return dialog;
	}

	@Test
	public void newVersionIsDownloadedAndOpened() throws Exception {
		AlertDialog dialog = confirmUpdate();
		assertEquals(app.getString(R.string.new_version_download, "1.1"), shadowOf(dialog).getTitle());
		assertEquals("新增学科分类与视频缓存。", shadowOf(dialog).getMessage());
		// peek waits for the install intent without taking it, so getNextStartedActivity can take
		// it next.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		// The package file is named after the app's name plus .apk, under DOWNLOAD_FILE_PATH.
		File apk = new File(App.DOWNLOAD_FILE_PATH + app.getString(R.string.app_name) + ".apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(PACKAGE_TYPE, install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertArrayEquals(StubServer.read("files/iclass.apk"), Files.readAllBytes(apk.toPath()));
		List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The last notification posted is expected to carry the completion text.
		assertEquals(app.getString(R.string.download_complete),
				notifications.get(notifications.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// a second confirm opens the package already there, with no download
		confirmUpdate();
		// The install intent is read right after the service runs, with no wait, because the file
		// already exists.
		Intent again = shadowOf(app).getNextStartedActivity();
		assertEquals(PACKAGE_TYPE, again.getType());
		assertEquals(apk.getAbsolutePath(), again.getData().getPath());
	}

	@Test
	public void noNewerVersionShowsNoDialog() throws Exception {
		server.setLatestVersionCode(1);
		startHome();
		// Nothing can be waited for when no dialog is expected, so the reply gets a fixed half
		// second and the looper is then idled.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
