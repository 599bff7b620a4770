/*
 * Shows a paged pull-to-refresh grid of videos from the ALL_CID column for the subject and
 * semester in this fragment's arguments, and opens VideoPlayingActivity for a tapped video. A pull
 * sets pageNumber and starts mThreadService. onRun fetches that page into the Bundle, and
 * onSuccess or onFailed applies the outcome to listVideoModels, which backs the adapter.
 * onToolbarClick rewrites the semester argument and triggers a fresh load.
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

public class ClassificationAllFragment extends BaseHomeAbsFragment implements PullToRefreshBase.OnRefreshListener2<GridView>, OnThreadListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;

    private VideoCommonAdapter adapter;
    /**
     * Backs the grid adapter once one exists; only clear and addAll change it, and the field is
     * never reassigned.
     */
    private ArrayList<VideoModel> listVideoModels = new ArrayList<VideoModel>();

    private final ThreadService mThreadService = new ThreadService();
    private VideoService mService;
    /**
     * 0 or 1 requests a page that replaces the list; 2 and up requests a page appended to it (see
     * onSuccess).
     */
    private int pageNumber = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mThreadService.setOnThreadListener(this); // 设置子线程回调
        mService = new VideoService(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_school_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // onSaveInstanceState always stores true. A saved state reattaches the adapter when this
        // instance holds one; a new instance, as one restored with the activity, loads.
        if (savedInstanceState != null) {
            boolean isloadered = savedInstanceState.getBoolean("isloadered", false);
            if (!isloadered || adapter == null) {
                mPullRefreshGridView.setRefreshing(false);
            } else {
                mGridView.setAdapter(adapter);
            }
        } else {
            mPullRefreshGridView.setRefreshing(false);
        }
    }

    private void setupViews() {
        mPullRefreshGridView = (PullToRefreshGridView) getView().findViewById(R.id.base_school_listdatas);
        mGridView = mPullRefreshGridView.getRefreshableView();
        mGridView.setOnItemClickListener(this);
        mPullRefreshGridView.setOnRefreshListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("isloadered", true);
        }
    }

    @Override
    public void onRun(Bundle data) throws NetworkException {
        Bundle bundle = getArguments();
        // Both values are read at request time, so a semester written by onToolbarClick applies on
        // the next run; a missing key reads as 0.
        int subjectid = bundle.getInt(App.Key.REQUEST_SUBJECTID_KEY);
        int studyarea = bundle.getInt(App.Key.REQUEST_SEMESTER_KEY);
        // The code table is keyed by the product of the two ints; for example, subject 3 with
        // semester 2 looks up key 6.
        int code = App.DISCIPLINECODES.get(subjectid * studyarea);
        ArrayList<VideoModel> videoModels = mService.getClassDatas(studyarea, App.Column.ALL_CID, code, pageNumber);
        data.putParcelableArrayList("videoModels", videoModels);
        data.putInt(App.Key.REQUEST_SEMESTER_KEY, studyarea);
    }

    @Override
    public void onSuccess(Bundle data) {
        // A page of the grade before one chosen while it loaded is dropped, and the new grade loads.
        if (data.getInt(App.Key.REQUEST_SEMESTER_KEY) != getArguments().getInt(App.Key.REQUEST_SEMESTER_KEY)) {
            pageNumber = 0;
            // Page 0 of the newly chosen semester is requested. The refresh indicator stays up,
            // since this path returns before onRefreshComplete.
            mThreadService.start();
            return;
        }
        mPullRefreshGridView.onRefreshComplete();
        ArrayList<VideoModel> videoModels = data.getParcelableArrayList("videoModels");
        // Pages 0 and 1 replace the list and later pages append. A pull-down on an empty grid
        // loads page 0 as the whole list; the next pull-up loads page 2 and appends, and the one
        // after that loads page 3.
        if (pageNumber < 2) {
            listVideoModels.clear();
        }
        listVideoModels.addAll(videoModels);
        dismissProgressDialog();
        // The adapter is built around listVideoModels on the first successful load; later loads
        // only change that list and notify.
        if (adapter == null) {
            adapter = new VideoCommonAdapter(mContext, listVideoModels);
            mGridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed(Bundle data, int errorStatus, String message) {
        // The list keeps its previous contents. The dialog and the refresh indicator are cleared,
        // and the page of a failed pull-up is asked for again by the next one.
        dismissProgressDialog();
        mPullRefreshGridView.onRefreshComplete();
        if (pageNumber > 1) {
            pageNumber--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        // Null items are skipped. The cast relies on the grid holding VideoModel items, and the
        // chosen one goes to the player under VIDEO_DATA_KEY.
        if (object != null) {
            VideoModel item = (VideoModel) object;
            Intent mIntent = new Intent(mContext, VideoPlayingActivity.class);
            mIntent.putExtra(App.Key.VIDEO_DATA_KEY, item);
            startActivity(mIntent);
        }
    }

    @Override
    public void onToolbarClick(int res) {
        // The grade picked in the toolbar becomes the semester read by the next onRun. Clearing
        // the list makes the next pull-down request page 0.
        getArguments().putInt(App.Key.REQUEST_SEMESTER_KEY, res);
        listVideoModels.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        mPullRefreshGridView.setRefreshing(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // A pull made while a load runs starts nothing and leaves pageNumber as the running
        // request uses it.
        if (!mThreadService.isAlive()) {
            pageNumber = listVideoModels.isEmpty() ? 0 : 1;
            mThreadService.start();
            // Only a pull-down shows the dialog; onFailed and a current-semester onSuccess dismiss
            // it.
            showProgressDialog();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        if (!mThreadService.isAlive()) {
            // 0 is raised to 1 before the increment, so the first pull-up after any pull-down asks
            // for page 2; for example, 0 becomes 2 and 3 becomes 4.
            pageNumber = pageNumber < 1 ? 1 : pageNumber;
            pageNumber++;
            mThreadService.start();
        }
    }
}
