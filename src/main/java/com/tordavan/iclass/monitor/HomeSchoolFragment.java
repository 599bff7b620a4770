/*
 * Shows a paged grid of videos requested with App.Column.SCHOOL_CID and opens VideoPlayingActivity
 * with the tapped VideoModel. ThreadService drives each request: onRun fetches the page in
 * pageNumber, then onSuccess or onFailed handles the outcome. onSuccess reads the list under the
 * videoModels key that onRun writes. Pulling down reloads and pulling up appends. Both set
 * pageNumber before starting the service and skip while it is still alive, so one request runs at
 * a time.
 */
package com.tordavan.iclass.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.common.library.exception.NetworkException;
import com.common.library.listener.OnThreadListener;
import com.common.library.service.ThreadService;
import com.common.library.view.libs.PullToRefreshBase;
import com.common.library.view.libs.PullToRefreshGridView;
import com.tordavan.iclass.R;
import com.tordavan.iclass.adapter.impl.VideoCommonAdapter;
import com.tordavan.iclass.app.App;
import com.tordavan.iclass.model.VideoModel;
import com.tordavan.iclass.service.VideoService;

import java.util.ArrayList;

/**
 * 功能描述 : 首页名校
 */
public class HomeSchoolFragment extends BaseHomeAbsFragment implements
		PullToRefreshBase.OnRefreshListener2<GridView>, OnThreadListener, AdapterView.OnItemClickListener {

	private Context mContext;

	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private VideoCommonAdapter adapter;

	/** 网络请求类 */
	private VideoService mService;
	/** 多线程 */
	private final ThreadService mThreadService = new ThreadService();

	/**
	 * Shared with the adapter once it is created, so reloads and appends mutate this list and then
	 * notify.
	 */
	private ArrayList<VideoModel> listVideoModels = new ArrayList<VideoModel>();
	/**
	 * Holds the page of the running or last request; it is 0 until the first pull.
	 */
	private int pageNumber = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mThreadService.setOnThreadListener(this);
		mService = new VideoService(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_school_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
		// Saved state marked loaded reuses the adapter this instance holds. A fresh start, an
		// unmarked state or a new instance without an adapter starts a refresh instead.
		if (null != savedInstanceState) {
			boolean isloadered = savedInstanceState.getBoolean("isloadered",
					false);
			if (!isloadered || null == adapter) {
				mPullRefreshGridView.setRefreshing(false);
			} else {
				mGridView.setAdapter(adapter);
			}
		} else {
			mPullRefreshGridView.setRefreshing(false);
		}
	}

	/**
	 * <P>
	 * 标题 : 初始化控件
	 * </p>
	 */
	private void setupViews() {
		mPullRefreshGridView = (PullToRefreshGridView) getView().findViewById(
				R.id.base_school_listdatas);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(this);
		mPullRefreshGridView.setOnRefreshListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (null != outState) {
			// The flag is written as true on each save, regardless of load state.
			outState.putBoolean("isloadered", true);
		}
	}

	@Override
	public void onRun(Bundle data) throws NetworkException {
		ArrayList<VideoModel> videoModels = mService.getQualityAllDatas(
				App.Column.SCHOOL_CID, pageNumber, null);
		data.putParcelableArrayList("videoModels", videoModels);
	}

	@Override
	public void onSuccess(Bundle data) {
		mPullRefreshGridView.onRefreshComplete();

		ArrayList<VideoModel> videoModels = data
				.getParcelableArrayList("videoModels");
		// A value of 0 or 1 comes from a pull-down and clears the old items. A value of 2 or more
		// comes from a pull-up and keeps them.
		if (pageNumber < 2) {
			listVideoModels.clear();
		}
		listVideoModels.addAll(videoModels);

		dismissProgressDialog();
		// No adapter exists until the first successful load, which creates it over
		// listVideoModels.
		if (null == adapter) {
			adapter = new VideoCommonAdapter(mContext, listVideoModels);
			mGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailed(Bundle data, int errorStatus, String message) {
		dismissProgressDialog();
		mPullRefreshGridView.onRefreshComplete();
		// The page of a failed pull-up is asked for again by the next one.
		if (pageNumber > 1) {
			// Example: page 4 fails and pageNumber becomes 3, so the next pull-up requests 4
			// again; a failed reload stays at 0 or 1.
			pageNumber--;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Object object = parent.getItemAtPosition(position);
		if (null != object) {
			Intent intent = new Intent(mContext, VideoPlayingActivity.class);
			final VideoModel video = (VideoModel) object;
			intent.putExtra(App.Key.VIDEO_DATA_KEY, video);
			startActivity(intent);
		}
	}

	/************************************************** 下拉加载 **********************************************************/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (!mThreadService.isAlive()) {
			// Page 0 is requested only when nothing has loaded yet; once items exist, a reload
			// requests page 1. Only a pull-down shows the progress dialog.
			this.pageNumber = (listVideoModels.isEmpty() ? 0 : 1);
			mThreadService.start();
			showProgressDialog();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (!mThreadService.isAlive()) {
			// Values below 1 are raised to 1 before the increment, so a pull-up after page 0 asks
			// for page 2, the same as after page 1.
			if (pageNumber < 1) {
				pageNumber = 1;
			}
			pageNumber++;
			mThreadService.start();
		}
	}

}
