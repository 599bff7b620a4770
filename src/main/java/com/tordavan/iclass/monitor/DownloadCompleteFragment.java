/*
 * Shows the files in the video folder as a grid of finished downloads. Tapping one opens it in a
 * video app the system chooses. The list is rebuilt from the folder when the view is made and
 * again each time the tab is shown.
 */
package com.tordavan.iclass.monitor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tordavan.iclass.R;
import com.tordavan.iclass.adapter.impl.CacheLoaderAdapter;
import com.tordavan.iclass.app.App;
import com.tordavan.iclass.model.CacheModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 功能描述 : 已缓存的视频，即视频目录中的文件
 */
public class DownloadCompleteFragment extends Fragment implements AdapterView.OnItemClickListener {

	private final ArrayList<CacheModel> listCaches = new ArrayList<CacheModel>();
	private CacheLoaderAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView mGridView = (GridView) inflater.inflate(R.layout.base_classification_layout, null);
		adapter = new CacheLoaderAdapter(getActivity(), listCaches);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		refreshCaches();
		return mGridView;
	}

	/**
	 * The pager calls this when the tab comes to show, and the folder is read again then.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView, when there is no adapter yet; in that case view
		// creation fills the list.
		if (isVisibleToUser && adapter != null) {
			refreshCaches();
		}
	}

	private void refreshCaches() {
		listCaches.clear();
		File[] files = new File(App.SDCARDPATH + App.VIDEO_PATH).listFiles();
		// listFiles returns null when the folder is missing or cannot be read, which leaves the
		// list empty.
		if (files != null) {
			// Files compare by path, so the grid is in name order within the folder.
			Arrays.sort(files);
			for (File file : files) {
				CacheModel cache = new CacheModel();
				// Only a trailing .mp4 is cut: a.mp4.mp4 becomes a.mp4, and notes.txt stays
				// notes.txt.
				cache.setTitle(file.getName().replaceFirst("\\.mp4$", ""));
				// The url field holds the local path, which onItemClick turns into a file Uri.
				cache.setUrl(file.getAbsolutePath());
				listCaches.add(cache);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CacheModel cache = (CacheModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(cache.getUrl())), "video/*");
		startActivity(intent);
	}
}
