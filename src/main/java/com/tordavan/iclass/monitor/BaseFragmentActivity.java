/*
 * Hosts the content panels as fragments in base_main_container: onSwitchContentPanel shows one and
 * hides the previous, listContentFragments records them, and the back key removes the current
 * panel and refreshes the last one left. A popup grade menu passes the chosen string resource id
 * to the current panel and keeps it in the spinner button's tag for later refreshes. On each
 * onStart a ThreadService is started with this activity as listener; onRun checks for a newer
 * version, onSuccess shows an update dialog, and its positive button starts DownloadService.
 */
package com.tordavan.iclass.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.common.library.exception.NetworkException;
import com.common.library.listener.OnThreadListener;
import com.common.library.service.ThreadService;
import com.common.library.util.ViewUtil;
import com.tordavan.iclass.R;
import com.tordavan.iclass.adapter.impl.MoreMenuAdapter;
import com.tordavan.iclass.app.App.Key;
import com.tordavan.iclass.model.AttachModel;
import com.tordavan.iclass.model.VersionModel;
import com.tordavan.iclass.service.DownloadService;
import com.tordavan.iclass.service.VideoService;
import com.tordavan.iclass.view.AlertDialogFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseFragmentActivity extends
		FragmentActivity implements View.OnClickListener, BaseHomeFragment.OnViewChangeListener,
		AdapterView.OnItemClickListener,
		OnThreadListener, AlertDialogFragment.OnAlertDialogClickListener {

	private final ThreadService mThreadService = new ThreadService();

	/**
	 * Panel now shown; onItemClick and onKeyDown call it as a BaseFragment.
	 */
	private Fragment mContentFragment;

	/**
	 * Panels in the order first shown, without duplicates; the last entry becomes current after
	 * back.
	 */
	private final LinkedList<Fragment> listContentFragments = new LinkedList<Fragment>();

	private RelativeLayout mRelativeLayout;

	private Button mSpinnerView;

	private PopupWindow mPopupWindow;

	/**
	 * Tag of the latest switch, which onKeyDown looks up to remove that panel.
	 */
	private String tag;

	private ViewUtil mViewUtil;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_main_layout);
		setupViews();
		// A restored activity keeps no record of the panels switched to, so it starts from home.
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		onSwitchContentPanel(BaseHomeFragment.class.getName(), null);
		mViewUtil = new ViewUtil(this);
	}

	private void setupViews() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.m_relativelayout);
		mSpinnerView = (Button) findViewById(R.id.actionbar_spinnerview);
		// Starts as the first menu entry; onKeyDown casts this tag to Integer, so it must always
		// hold one.
		mSpinnerView.setTag(R.string.grade_gaozhong);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered before start so the results reach this activity; both run on every onStart.
		mThreadService.setOnThreadListener(this);
		mThreadService.start();
	}

	@Override
	public void onRun(Bundle data) throws NetworkException {
		PackageManager mPackageManager = getPackageManager();
		try {
			PackageInfo mPackageInfo = mPackageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			int currentVersionCode = mPackageInfo.versionCode;
			VideoService mService = new VideoService(this);
			// onSuccess treats a null result as no update.
			VersionModel ver = mService.checkVersion(currentVersionCode);
			data.putParcelable("version", ver);
		} catch (PackageManager.NameNotFoundException e) {
			// With the package not found nothing is stored, so onSuccess reads null and shows no
			// dialog.
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(Bundle data) {
		VersionModel version = data.getParcelable("version");
		if (version != null) {
			FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
			// An update dialog already present is removed in the same transaction, so two are not
			// stacked.
			Fragment mDialogFragment = getSupportFragmentManager().findFragmentByTag("alert.download.dialog");
			if (mDialogFragment != null) {
				mTransaction.remove(mDialogFragment);
			}
			mTransaction.addToBackStack(null);
			Bundle bundle = new Bundle();
			bundle.putString(Key.REFERENCE, version.getDownloadPath());
			bundle.putString(Key.ALERT_TITLE, getString(R.string.new_version_download, version.getVersionName()));
			bundle.putString(Key.ALERT_MESSAGE, version.getVersionDesc());
			AlertDialogFragment dialog = AlertDialogFragment.newInstance(bundle);
			dialog.setOnAlertDialogClickListener(this);
			dialog.show(mTransaction, "alert.download.dialog");
		}
	}

	@Override
	public void onFailed(Bundle data, int errorStatus, String message) {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.actionbar_spinnerview:
				initMoreMenuWindow(mRelativeLayout);
				break;

			case R.id.actionbar_search:
				intent = new Intent(this, SearchFragmentActivity.class);
				startActivity(intent);
				break;
			case R.id.actionbar_download:
				intent = new Intent(this, DownloadsShowActivity.class);
				startActivity(intent);
				break;
		}
	}

	private void initMoreMenuWindow(View anchor) {
		if (mPopupWindow == null) {
			DisplayMetrics outMetrics = new DisplayMetrics();
			WindowManager windowMangaer = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowMangaer.getDefaultDisplay().getMetrics(outMetrics);
			int screenWidth = outMetrics.widthPixels;

			View contentView = getLayoutInflater().inflate(R.layout.base_more_windowmenu_layout, null);
			setupMoreMenuViews(contentView);
			// Built once and reused; the width is 40 percent of the screen, e.g. 1080 px gives 432
			// px.
			mPopupWindow = new PopupWindow(contentView, (int) (screenWidth * 0.4), LayoutParams.WRAP_CONTENT);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			// A background drawable, even one with no bitmap, lets outside touches dismiss the
			// window.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			mPopupWindow.update();
		}

		// Anchored to mRelativeLayout, not to the spinner button that was clicked.
		mPopupWindow.showAsDropDown(anchor);
	}

	private void setupMoreMenuViews(View contentView) {
		ListView mListView = (ListView) contentView.findViewById(R.id.base_more_menuviews);
		MoreMenuAdapter adapter = new MoreMenuAdapter(this, getMenuDatas());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	private List<Integer> getMenuDatas() {
		// List order gives the menu positions; each item is a string resource id that onItemClick
		// reads back.
		List<Integer> mMenuDatas = new ArrayList<Integer>();
		mMenuDatas.add(R.string.grade_gaozhong);
		mMenuDatas.add(R.string.grade_chuzhong);
		mMenuDatas.add(R.string.grade_xiaoxue);
		return mMenuDatas;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = parent.getItemAtPosition(position);
		// The cast expects the adapter item to be one of the Integer ids from getMenuDatas, and
		// mContentFragment must be a BaseFragment for the next call.
		int res = (Integer) object;

		((BaseFragment) mContentFragment).onToolbarClick(res);
		mSpinnerView.setText(res);
		// Kept as the tag so onKeyDown can pass the chosen grade to the panel shown after back.
		mSpinnerView.setTag(object);
		mPopupWindow.dismiss();
	}

	/**
	 * tag is a fragment class name, used both to build the fragment and as its FragmentManager
	 * tag. A fragment already found by tag is reused and keeps its earlier arguments, so bundle
	 * only reaches a newly built one.
	 */
	public void onSwitchContentPanel(String tag, Bundle bundle) {
		this.tag = tag;
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		Fragment mFragment = mFragmentManager.findFragmentByTag(tag);

		if (mFragment == null) {
			mFragment = Fragment.instantiate(this, tag, bundle);
		}

		mTransaction.setCustomAnimations(R.anim.enter_right, R.anim.exit_right, R.anim.enter_right, R.anim.exit_right);
		if (mContentFragment != null && mContentFragment != mFragment) {
			mTransaction.hide(mContentFragment);
		}

		// A fragment already added, as one restored with the activity, is not added again.
		if (!mFragment.isAdded()) {
			mTransaction.add(R.id.base_main_container, mFragment, tag);
		}
		mContentFragment = mFragment;
		// A panel switched to again keeps its first position in the list.
		if (!listContentFragments.contains(mFragment)) {
			listContentFragments.add(mFragment);
		}

		// Only switches with a bundle go on the back stack; the home switch from onCreate passes
		// null, so back on home falls through to the default handling.
		if (bundle != null) {
			mTransaction.addToBackStack(null);
		}

		mTransaction.commit();
		// Set on every switch so the home panel can show or hide the spinner through onShowView
		// and onHideView.
		if (mFragment instanceof BaseHomeFragment) {
			((BaseHomeFragment) mFragment).setOnViewChangeListener(this);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FragmentManager mFragmentManager = getSupportFragmentManager();
			int stackCount = mFragmentManager.getBackStackEntryCount();
			// For example, home and then one switch with a bundle give a count of 1; back removes
			// that panel from the list and the manager, and home becomes current again and is
			// refreshed.
			if (stackCount > 0) {
				FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
				mTransaction.setCustomAnimations(R.anim.enter_left, R.anim.exit_left, R.anim.enter_left, R.anim.exit_left);
				Fragment mFragment = mFragmentManager.findFragmentByTag(tag);
				if (listContentFragments.contains(mFragment)) {
					listContentFragments.remove(mFragment);
				}
				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, not only the top
				// one.
				mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				if (mFragment != null) {
					mTransaction.remove(mFragment);
				}
				mTransaction.commit();
				int count = listContentFragments.size();
				if (count > 0) {
					mContentFragment = listContentFragments.get(count - 1);
				}
				if (mContentFragment instanceof BaseFragment) {
					int res = (Integer) mSpinnerView.getTag();
					((BaseFragment) mContentFragment).onRefreshChildView(res);
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onShowView() {
		mViewUtil.showAnimView(mSpinnerView);
	}

	@Override
	public void onHideView() {
		mViewUtil.hideAnimView(mSpinnerView, false);
	}

	/*
	 * (non-Javadoc)
	 * @see com.tordavan.iclass.view.AlertDialogFragment.OnAlertDialogClickListener#doPositiveClick(java.lang.String)
	 */
	@Override
	public void doPositiveClick(String reference) {
		AttachModel attach = new AttachModel();
		// The current time in milliseconds serves as the attachment id, so each click gets a new
		// one unless two fall in the same millisecond.
		attach.setAttachedId(String.valueOf(System.currentTimeMillis()));
		attach.setAttachedName(getString(R.string.app_name) + ".apk");
		attach.setPath(reference);

		Intent downloadService = new Intent(this, DownloadService.class);
		downloadService.putExtra(Key.DOWNLOAD_DATA, attach);
		startService(downloadService);
	}

	/*
	 * (non-Javadoc)
	 * @see com.tordavan.iclass.view.AlertDialogFragment.OnAlertDialogClickListener#doNegativeClick()
	 */
	@Override
	public void doNegativeClick() {

	}

}
