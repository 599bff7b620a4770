/*
 * Plays the video passed in its intent with standard media controls. Below the player it hosts a
 * PlayCurriculumFragment that gets the same extras. Pressing the cache button sends the video on
 * to DownloadsShowActivity as a CacheModel.
 */
package com.tordavan.iclass.monitor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tordavan.iclass.R;
import com.tordavan.iclass.app.App.Key;
import com.tordavan.iclass.model.CacheModel;
import com.tordavan.iclass.model.VideoModel;

/**
 * 功能描述 : 视频播放，下方为课堂介绍
 */
public class VideoPlayingActivity extends FragmentActivity implements View.OnClickListener {

	private VideoModel video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_play_layout);
		Bundle extras = getIntent().getExtras();
		// The extras must hold a VideoModel under this key; onClick reads the field again later.
		video = extras.getParcelable(Key.VIDEO_DATA_KEY);

		VideoView mVideoView = (VideoView) findViewById(R.id.base_play_videoview);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(Uri.parse(video.getUrl()));
		mVideoView.start();
		findViewById(R.id.base_play_cache).setOnClickListener(this);

		// Restored with the activity's other fragments, so it is added only once.
		if (savedInstanceState == null) {
			// The fragment receives the activity's extras as its arguments.
			Fragment mFragment = Fragment.instantiate(this, PlayCurriculumFragment.class.getName(), extras);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.base_play_curriculum_container, mFragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Only id, url, title and thumbnail are carried over to the cache entry.
		CacheModel cache = new CacheModel();
		cache.setId(video.getId());
		cache.setUrl(video.getUrl());
		cache.setTitle(video.getTitle());
		cache.setThumbnailPic(video.getThumbnailPic());
		Intent intent = new Intent(this, DownloadsShowActivity.class);
		// Sent under the key that DownloadCacheFragment reads from its activity's intent to start
		// a download.
		intent.putExtra(Key.DOWNLOAD_DATA, cache);
		startActivity(intent);
	}
}
