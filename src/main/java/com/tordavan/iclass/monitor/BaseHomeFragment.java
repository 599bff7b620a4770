/*
 * Hosts three child pages in a ViewPager under a tab indicator and passes toolbar and refresh
 * events to whichever page is on screen. onActivityCreated finds the views first and then builds
 * the pages, because building the pages uses both the pager and the indicator. When the third page
 * is selected, an optional OnViewChangeListener gets onShowView; any other page gives onHideView.
 */
package com.tordavan.iclass.monitor;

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

public class BaseHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{
    private ViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private BaseFragmentAdapter adapter;
    private OnViewChangeListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_home_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupScreenFragments uses mViewPager and mTabPageIndicator, which stay null until
        // setupViews has run.
        setupViews();
        setupScreenFragments();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setupViews() {
        View contentView = getView();
        mTabPageIndicator = (TabPageIndicator) contentView.findViewById(R.id.base_centerview_indicator);
        Drawable mDrawable = getResources().getDrawable(R.drawable.actionbar_compat_background);
        // The tab strip's height becomes the drawable's intrinsic height in pixels; a drawable
        // with no intrinsic height reports -1, which as a layout height equals MATCH_PARENT.
        int height = mDrawable.getIntrinsicHeight();
        ViewGroup.LayoutParams params = mTabPageIndicator.getLayoutParams();
        params.height = height;
        mTabPageIndicator.setLayoutParams(params);

        mViewPager = (ViewPager) contentView.findViewById(R.id.base_centerview_container);
        mViewPager.setOnPageChangeListener(this);
    }

    private void setupScreenFragments() {
        Resources r = getResources();
        // Insertion order is tab order: quality is index 0, school 1 and classification 2, the
        // index onPageSelected tests for.
        LinkedList<BaseFragmentAdapter.FragmentPagerModel> listFragments = new LinkedList<BaseFragmentAdapter.FragmentPagerModel>();

        BaseFragmentAdapter.FragmentPagerModel quality = new BaseFragmentAdapter.FragmentPagerModel();// 优秀班级
        quality.title = r.getString(R.string.navigationbar_quality);
        quality.fragment = new HomeQualityFragment();
        listFragments.add(quality);

        BaseFragmentAdapter.FragmentPagerModel school = new BaseFragmentAdapter.FragmentPagerModel();// 班级风采
        school.title = r.getString(R.string.navigationbar_school);
        school.fragment = new HomeSchoolFragment();
        listFragments.add(school);

        BaseFragmentAdapter.FragmentPagerModel classification = new BaseFragmentAdapter.FragmentPagerModel();// 学科分类
        classification.title = r.getString(R.string.navigationbar_classification);
        classification.fragment = new HomeClassificationFragment();
        listFragments.add(classification);

        // The pages live inside this fragment, so the child fragment manager handles them.
        adapter = new BaseFragmentAdapter(getChildFragmentManager(), listFragments);
        mViewPager.setAdapter(adapter);
        // Bound after setAdapter so the indicator finds the pager already holding its pages.
        mTabPageIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onToolbarClick(int res) {
        int currentItem = mViewPager.getCurrentItem();
        // The adapter is asked for the fragment at the pager's current index; a page that is not a
        // BaseHomeAbsFragment ignores the event.
        Fragment mFragment = adapter.getItem(currentItem);
        if (mFragment instanceof BaseHomeAbsFragment) {
            ((BaseHomeAbsFragment) mFragment).onToolbarClick(res);
        }
    }

    @Override
    public void onRefreshChildView(int res) {
        int currentItem = mViewPager.getCurrentItem();
        // Same lookup as onToolbarClick, carrying the refresh request to the visible page.
        Fragment mFragment = adapter.getItem(currentItem);
        if (mFragment instanceof BaseHomeAbsFragment) {
            ((BaseHomeAbsFragment) mFragment).onRefreshChildView(res);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            // Swiping from school (1) to classification (2) calls onShowView; going back to 1 or
            // on to 0 calls onHideView. With no listener set, nothing happens.
            if (position == 2) {
                listener.onShowView();
            } else {
                listener.onHideView();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        // Replaces any earlier listener; passing null stops the page notices.
        this.listener = listener;
    }

    /**
     * Lets the host react when the classification tab becomes visible or leaves view.
     */
    public interface OnViewChangeListener
    {
        public void onShowView();

        public void onHideView();
    }
}
