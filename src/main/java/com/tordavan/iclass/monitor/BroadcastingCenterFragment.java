/*
 * Holds three video pages (all, quality and school) in a ViewPager under a tab indicator and
 * forwards toolbar and refresh events to the page on screen. onCreate keeps the activity as a
 * context. onActivityCreated then finds the views and builds the pages, each made from this
 * fragment's arguments. The page-change callbacks do nothing here.
 */
package com.tordavan.iclass.monitor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.library.view.libs.TabPageIndicator;
import com.tordavan.iclass.R;
import com.tordavan.iclass.adapter.BaseFragmentAdapter;

import java.util.LinkedList;

public class BroadcastingCenterFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private ViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private BaseFragmentAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for Fragment.instantiate in setupScreenFragments, which runs later, from
        // onActivityCreated.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_broadcasting_center_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        setupScreenFragments();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setupViews() {
        View contentView = getView();
        mTabPageIndicator = (TabPageIndicator) contentView.findViewById(R.id.base_broadcasting_center_indicator);
        Drawable mDrawable = getResources().getDrawable(R.drawable.actionbar_compat_background);
        // As on the home screen, the indicator takes the drawable's intrinsic height, and -1 (no
        // intrinsic height) acts as MATCH_PARENT.
        int height = mDrawable.getIntrinsicHeight();
        ViewGroup.LayoutParams params = mTabPageIndicator.getLayoutParams();
        params.height = height;
        mTabPageIndicator.setLayoutParams(params);
        
        mViewPager = (ViewPager) contentView.findViewById(R.id.base_broadcasting_center_container);
        mViewPager.setOnPageChangeListener(this);
    }

    private void setupScreenFragments() {
        Resources r = getResources();
        LinkedList<BaseFragmentAdapter.FragmentPagerModel> listFragments = new LinkedList<BaseFragmentAdapter.FragmentPagerModel>();

        // Each page gets this bundle as its arguments. Whoever creates this fragment must
        // therefore supply the subject and semester keys the pages read when loading; a missing
        // key reads as 0.
        Bundle bundle = getArguments();

        BaseFragmentAdapter.FragmentPagerModel all = new BaseFragmentAdapter.FragmentPagerModel();// 全部
        all.title = r.getString(R.string.navigationbar_all);
        // instantiate builds the page from its class name and sets the bundle as that page's
        // arguments.
        all.fragment = Fragment.instantiate(mContext, ClassificationAllFragment.class.getName(), bundle);
        listFragments.add(all);

        BaseFragmentAdapter.FragmentPagerModel quality = new BaseFragmentAdapter.FragmentPagerModel();// 优秀课堂
        quality.title = r.getString(R.string.navigationbar_quality);
        quality.fragment = Fragment.instantiate(mContext, ClassificationQualityFragment.class.getName(), bundle);
        listFragments.add(quality);

        BaseFragmentAdapter.FragmentPagerModel school = new BaseFragmentAdapter.FragmentPagerModel();// 校本课堂
        school.title = r.getString(R.string.navigationbar_school);
        school.fragment = Fragment.instantiate(mContext, ClassificationSchoolFragment.class.getName(), bundle);
        listFragments.add(school);

        // The pages live inside this fragment, so the child fragment manager handles them; the
        // order of adds is the tab order, with all at index 0.
        adapter = new BaseFragmentAdapter(getChildFragmentManager(), listFragments);
        mViewPager.setAdapter(adapter);
        mTabPageIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onToolbarClick(int res) {
        int currentItem = mViewPager.getCurrentItem();
        // All three page classes extend BaseHomeAbsFragment, so the event reaches whichever one
        // getItem returns for the current index.
        Fragment mFragment = adapter.getItem(currentItem);
        if (mFragment instanceof BaseHomeAbsFragment) {
            ((BaseHomeAbsFragment) mFragment).onToolbarClick(res);
        }
    }

    @Override
    public void onRefreshChildView(int res) {
        int currentItem = mViewPager.getCurrentItem();
        // Refresh requests take the same route to the current page.
        Fragment mFragment = adapter.getItem(currentItem);
        if (mFragment instanceof BaseHomeAbsFragment) {
            ((BaseHomeAbsFragment) mFragment).onRefreshChildView(res);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Unlike the home screen, selecting a page here notifies nobody.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
