/*
 * Checks that tapping the second video of the home quality grid starts the play screen with that
 * VideoModel in the intent. It also checks that the play screen fills its title, instructor, unit
 * and description views, and points its VideoView at the file's URL under the StubServer's base.
 */
package com.tordavan.iclass.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.tordavan.iclass.AppTestCase;
import com.tordavan.iclass.R;
import com.tordavan.iclass.app.App;
import com.tordavan.iclass.model.VideoModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayScreenTest extends AppTestCase {

	private static String text(VideoPlayingActivity play, int id) {
		return ((TextView) play.findViewById(id)).getText().toString();
	}

	@Test
	public void tapOnHomeVideoPlaysItAndShowsItsIntroduction() throws Exception {
		BaseFragmentActivity home = startHome();
		GridView quality = grid(home.findViewById(R.id.base_quality_listdatas));
		quality.performItemClick(null, 1, 1);
		// Robolectric only records the start, so the intent is taken and the activity is built
		// from it.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoPlayingActivity.class.getName(), intent.getComponent().getClassName());
		VideoModel video = intent.getParcelableExtra(App.Key.VIDEO_DATA_KEY);
		assertEquals("函数的单调性", video.getTitle());

		VideoPlayingActivity play = Robolectric.buildActivity(VideoPlayingActivity.class, intent).setup().get();
		assertEquals("函数的单调性", text(play, R.id.base_play_title));
		assertEquals("李强", text(play, R.id.base_play_instructor));
		assertEquals("市第一高级中学", text(play, R.id.base_play_unit));
		// Trailing whitespace is cut off before comparing, while the two leading tabs stay part of
		// the expected text.
		assertEquals("\t\t函数的单调性：李强老师讲授的数学课。", text(play, R.id.base_play_description).replaceAll("\\s+$", ""));
		VideoView videoView = (VideoView) play.findViewById(R.id.base_play_videoview);
		// The video's URL is the server base followed by the file's relative path.
		assertEquals(server.baseUrl() + "files/lesson2.mp4", shadowOf(videoView).getVideoURIString());
	}
}
