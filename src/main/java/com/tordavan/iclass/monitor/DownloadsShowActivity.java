/*
 * Shows two swipeable pages of download fragments under a tab strip and, each time the activity
 * starts, prints every download the system DownloadManager returns. onCreate inflates the layout,
 * then setupViews finds the tab indicator and pager, then initScreenFragments gives the pager its
 * adapter and ties the indicator to it. That order matters because the adapter step uses both
 * views. Clicks on the back-button id close the activity.
 */
package com.tordavan.iclass.monitor;

import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.common.library.view.libs.TabPageIndicator;
import com.tordavan.iclass.R;
import com.tordavan.iclass.adapter.BaseFragmentAdapter;

import java.util.LinkedList;

public class DownloadsShowActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Holds the two page models built in initScreenFragments; their order in its list is the tab
	 * order.
	 */
	private BaseFragmentAdapter adapter;

	private ViewPager mViewPager;
	// 顶部分类
	private TabPageIndicator mTabPageIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_downloads_show_layout);
		// 初始化控件
		setupViews();
		// 初始化Fragment
		initScreenFragments();

	}

	/**
	 * <P>
	 * 标题 : 初始化控件
	 * </p>
	 */
	private void setupViews() {
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.cache_centerview_indicator);
        // The tab strip takes the intrinsic height of the action bar background drawable so both
        // bars match. A drawable with no intrinsic height yields -1, which as a layout height
        // equals MATCH_PARENT.
        Drawable background = getResources().getDrawable(R.drawable.actionbar_compat_background);
        int height = background.getIntrinsicHeight();
        ViewGroup.LayoutParams params = mTabPageIndicator.getLayoutParams();
        params.height = height;
        mTabPageIndicator.setLayoutParams(params);
		mViewPager = (ViewPager) findViewById(R.id.cache_centerview_container);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		DownloadManager mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		// A Query with no id or status filter, so the cursor holds every download this app can see
		// in the DownloadManager.
		DownloadManager.Query mDownloadQuery = new DownloadManager.Query();

		Cursor cursor = mDownloadManager.query(mDownloadQuery);
        while(cursor.moveToNext()){
            // Each column, numeric ones included, is read as a string only for printing; nothing
            // from the loop is kept.
            String downloadID = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
            String status = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String totalBytes = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            String downloadedBytes = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            System.out.println("id = " + downloadID +
                    ", title= " + title + ", status = " + status +
                    ", localUri = " + localUri + ", totalBytes = " + totalBytes + ", downloadedBytes = " + downloadedBytes);
        }
        cursor.close();
	}
	
	/**
	 * <P>
	 * 标题 : 初始化Fragment
	 * </p>
	 */
	private void initScreenFragments() {
		final Resources r = getResources();
		// Entries are added in tab order: the DownloadCacheFragment page first, then the
		// DownloadCompleteFragment page, each titled from a string resource.
		LinkedList<BaseFragmentAdapter.FragmentPagerModel> listFragments = new LinkedList<BaseFragmentAdapter.FragmentPagerModel>();

		BaseFragmentAdapter.FragmentPagerModel cacheing = new BaseFragmentAdapter.FragmentPagerModel();
		cacheing.title = r.getString(R.string.navigationbar_cacheing);
		cacheing.fragment = new DownloadCacheFragment();
		listFragments.add(cacheing);

		BaseFragmentAdapter.FragmentPagerModel cacheComplete = new BaseFragmentAdapter.FragmentPagerModel();
		cacheComplete.title = r.getString(R.string.navigationbar_cache_complete);
		cacheComplete.fragment = new DownloadCompleteFragment();
		listFragments.add(cacheComplete);

		adapter = new BaseFragmentAdapter(getSupportFragmentManager(),
				listFragments);
		mViewPager.setAdapter(adapter);
		// The indicator builds its tabs from the pager's adapter, so it is attached only after
		// setAdapter.
		mTabPageIndicator.setViewPager(mViewPager);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		// Only the back-button id is handled; any other view id falls to the default branch and is
		// ignored.
		switch (v.getId()) {
		case R.id.cache_actionbar_goback:
			finish();
			break;

		default:
			break;
		}
	}
}
