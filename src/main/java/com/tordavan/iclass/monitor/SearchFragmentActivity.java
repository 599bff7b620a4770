/*
 * Runs a video search from ACTION_SEARCH intents and shows the results in a grid. The intent from
 * onCreate and any later one from onNewIntent both go through onSearch, which stores the query and
 * starts ThreadService. onRun sends that query, and onSuccess replaces the shared list and
 * notifies the adapter. Tapping a result opens VideoPlayingActivity with its VideoModel.
 */
package com.tordavan.iclass.monitor;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.common.library.exception.NetworkException;
import com.common.library.listener.OnThreadListener;
import com.common.library.service.ThreadService;
import com.tordavan.iclass.R;
import com.tordavan.iclass.adapter.impl.VideoCommonAdapter;
import com.tordavan.iclass.app.App;
import com.tordavan.iclass.data.SearchSuggestionSampleProvider;
import com.tordavan.iclass.model.VideoModel;
import com.tordavan.iclass.service.VideoService;

import java.util.ArrayList;

public class SearchFragmentActivity extends FragmentActivity implements OnThreadListener,
		AdapterView.OnItemClickListener {

	private final ThreadService mThreadService = new ThreadService();

	private final ArrayList<VideoModel> listVideoModels = new ArrayList<VideoModel>();

	private VideoCommonAdapter adapter;

	/**
	 * Written by onSearch before the service starts and read by onRun, so each run uses the most
	 * recent query.
	 */
	private String query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The grid comes from base_classification_layout, and the adapter is built over
		// listVideoModels, which onSuccess refills in place.
		setContentView(R.layout.base_classification_layout);
		GridView mGridView = (GridView) findViewById(R.id.base_class_ification_views);
		adapter = new VideoCommonAdapter(this, listVideoModels);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		mThreadService.setOnThreadListener(this);
		onSearch(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newer intent from now on.
		setIntent(intent);
		onSearch(intent);
	}

	/**
	 * Saves the query among the recent suggestions and loads the videos whose titles hold it.
	 * Without a query it opens the search box.
	 */
	private void onSearch(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
			new SearchRecentSuggestions(this, SearchSuggestionSampleProvider.AUTHORITY,
					SearchSuggestionSampleProvider.MODE).saveRecentQuery(query, null);
			mThreadService.start();
		} else {
			onSearchRequested();
		}
	}

	@Override
	public void onRun(Bundle data) throws NetworkException {
		// The first page of the videos whose titles hold the query.
		ArrayList<VideoModel> videoModels = new VideoService(this).getQualityAllDatas(
				App.Column.ALL_CID, 1, query);
		data.putParcelableArrayList("videoModels", videoModels);
	}

	@Override
	public void onSuccess(Bundle data) {
		ArrayList<VideoModel> videoModels = data.getParcelableArrayList("videoModels");
		// Each result set replaces the previous one, since every run asks for page 1.
		listVideoModels.clear();
		listVideoModels.addAll(videoModels);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailed(Bundle data, int errorStatus, String message) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoModel video = (VideoModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, VideoPlayingActivity.class);
		intent.putExtra(App.Key.VIDEO_DATA_KEY, video);
		startActivity(intent);
	}

	@Override
	public boolean onSearchRequested() {
		Bundle bundle = new Bundle();
		bundle.putString("data", "Serach text value.");
		// Opens the search box with the fixed initial text unselected, the bundle as app search
		// data, and local rather than global search. Returning true reports the request as
		// handled.
		startSearch("mm", false, bundle, false);
		return true;
	}
}
