/*
 * Lists the downloads in progress and starts a new one when its activity was opened with a cache
 * to fetch. It registers itself as the download helper's listener. Each started task is added to a
 * process-wide list and dropped again on completion or failure. The grid is refreshed after each
 * change.
 */
package com.tordavan.iclass.monitor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.tordavan.iclass.R;
import com.tordavan.iclass.adapter.impl.CacheLoaderAdapter;
import com.tordavan.iclass.app.App;
import com.tordavan.iclass.model.CacheModel;
import com.tordavan.iclass.util.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 功能描述 : 正在缓存的视频
 */
public class DownloadCacheFragment extends Fragment implements DownloadHelper.OnDownloadTaskListener {
	/**
	 * The caches in progress last for the process, so the screen opened again still lists them.
	 */
	private static final ArrayList<CacheModel> listCaches = new ArrayList<CacheModel>();

	private Context mContext;
	private CacheLoaderAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept, as it stays valid after the activity is gone.
		mContext = getActivity().getApplicationContext();
		DownloadHelper mDownloadHelper = DownloadHelper.newInstance(mContext);
		mDownloadHelper.setOnDownloadTaskListener(this);
		CacheModel cache = getActivity().getIntent().getParcelableExtra(App.Key.DOWNLOAD_DATA);
		// Runs only on a first creation: after recreation the saved state is non-null, so the task
		// is not started a second time.
		if (cache != null && savedInstanceState == null) {
			File folder = new File(App.SDCARDPATH + App.VIDEO_PATH);
			folder.mkdirs();
			// mkdirs creates any missing parent folders. The file is named from the title, so a
			// title of Lesson gives a path ending in /Lesson.mp4.
			mDownloadHelper.startNewTask(cache, folder.getAbsolutePath() + "/" + cache.getTitle() + ".mp4");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView mGridView = (GridView) inflater.inflate(R.layout.base_classification_layout, null);
		adapter = new CacheLoaderAdapter(getActivity(), listCaches);
		mGridView.setAdapter(adapter);
		return mGridView;
	}

	@Override
	public void onStart(CacheModel cacheModel) {
		// The list grows on the helper's start callback, not when the task is requested.
		listCaches.add(cacheModel);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRun(String fileName, int receivedBytes, long totleBytes) {
	}

	@Override
	public void onTaskComplete(int id, String path) {
		removeCache(id);
	}

	@Override
	public void onTaskFail(int id, String path, String message) {
		removeCache(id);
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	private void removeCache(int id) {
		for (Iterator<CacheModel> iter = listCaches.iterator(); iter.hasNext();) {
			// Ids are compared as ints because the callbacks report an int id. Every entry with
			// that id is removed, duplicates included.
			if ((int) iter.next().getId() == id) {
				iter.remove();
			}
		}
		adapter.notifyDataSetChanged();
	}
}
