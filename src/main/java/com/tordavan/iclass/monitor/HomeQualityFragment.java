/*
 * Requests run through ThreadService, which calls onRun to fetch a page and then onSuccess or
 * onFailed. onSuccess reads the list under the same videoModels key that onRun writes. pageNumber
 * is the state shared by these steps: the pull handlers set it before starting the service, onRun
 * sends it, onSuccess decides from it whether to replace or append, and onFailed rolls it back.
 * The isAlive checks let only one request run at a time. Tapping a video opens
 * VideoPlayingActivity with that VideoModel.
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
 * Paged video grid with two load modes: pulling down reloads and pulling up appends. Requests pass
 * App.Column.QUALITY_CID to VideoService.
 */
public class HomeQualityFragment extends BaseHomeAbsFragment implements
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
	 * The adapter is built over this very list, so later pages change it in place and only notify.
	 */
	private ArrayList<VideoModel> listVideoModels = new ArrayList<VideoModel>();
	/**
	 * It is 0 before any load; 0 or 1 marks a reload, and 2 and up an appended page.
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
		return inflater.inflate(R.layout.base_quality_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
		// When saved state says loaded and this instance holds an adapter, it is reattached.
		// Otherwise a refresh requests the first page.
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
				R.id.base_quality_listdatas);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(this);
		mPullRefreshGridView.setOnRefreshListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (null != outState) {
			// Set to true on every save, whether or not a page has arrived.
			outState.putBoolean("isloadered", true);
		}
	}

	@Override
	public void onRun(Bundle data) throws NetworkException {
		ArrayList<VideoModel> videoModels = mService.getQualityAllDatas(
				App.Column.QUALITY_CID, pageNumber, null);
		data.putParcelableArrayList("videoModels", videoModels);
	}

	@Override
	public void onSuccess(Bundle data) {
		mPullRefreshGridView.onRefreshComplete();

		ArrayList<VideoModel> videoModels = data
				.getParcelableArrayList("videoModels");
		// Pages below 2 are reloads and replace the list. For example, page 0 or 1 replaces what
		// is shown, while page 3 is appended to it.
		if (pageNumber < 2) {
			listVideoModels.clear();
		}
		listVideoModels.addAll(videoModels);
		dismissProgressDialog();
		// The adapter is created on the first success, so until then the grid has none.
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
			// For example, a failed page 3 drops back to 2, so the next pull-up asks for 3 again;
			// a failed reload keeps 0 or 1.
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
			// With an empty list a reload asks for page 0, otherwise page 1. A pull while a
			// request is still running does nothing.
			this.pageNumber = (listVideoModels.isEmpty() ? 0 : 1);
			mThreadService.start();
			showProgressDialog();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (!mThreadService.isAlive()) {
			// After a reload at 0 or 1, the first pull-up asks for page 2, then 3 and so on.
			// Unlike a pull-down, it shows no progress dialog.
			if (pageNumber < 1) {
				pageNumber = 1;
			}
			pageNumber++;
			mThreadService.start();
		}
	}
}
