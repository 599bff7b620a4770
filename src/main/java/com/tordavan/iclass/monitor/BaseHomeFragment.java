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

/**
 * Hosts three home pages in a ViewPager with a tab strip, and passes toolbar and refresh events to
 * whichever page is showing.
 */
public class BaseHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{
    private ViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private BaseFragmentAdapter adapter;
    private OnViewChangeListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the XML root are not applied.
        return inflater.inflate(R.layout.base_home_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps need getView(), so they run here and not in onCreate. Views go first because
        // the pager setup uses mViewPager and mTabPageIndicator.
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
        // Sizes the tab strip to the action bar background. A drawable with no intrinsic height
        // returns -1, which as a layout height means MATCH_PARENT.
        int height = mDrawable.getIntrinsicHeight();
        ViewGroup.LayoutParams params = mTabPageIndicator.getLayoutParams();
        params.height = height;
        mTabPageIndicator.setLayoutParams(params);

        mViewPager = (ViewPager) contentView.findViewById(R.id.base_centerview_container);
        mViewPager.setOnPageChangeListener(this);
    }

    private void setupScreenFragments() {
        Resources r = getResources();
        // List order is tab order. onPageSelected expects the classification page at index 2.
        LinkedList<BaseFragmentAdapter.FragmentPagerModel> listFragments = new LinkedList<BaseFragmentAdapter.FragmentPagerModel>();

        BaseFragmentAdapter.FragmentPagerModel Model1 = new BaseFragmentAdapter.FragmentPagerModel();// 优秀班级
        Model1.title = r.getString(R.string.navigationbar_quality);
        Model1.fragment = new HomeQualityFragment();
        listFragments.add(Model1);

        BaseFragmentAdapter.FragmentPagerModel Model2 = new BaseFragmentAdapter.FragmentPagerModel();// 班级风采
        Model2.title = r.getString(R.string.navigationbar_school);
        Model2.fragment = new HomeSchoolFragment();
        listFragments.add(Model2);

        BaseFragmentAdapter.FragmentPagerModel Model3 = new BaseFragmentAdapter.FragmentPagerModel();// 学科分类
        Model3.title = r.getString(R.string.navigationbar_classification);
        Model3.fragment = new HomeClassificationFragment();
        listFragments.add(Model3);

        adapter = new BaseFragmentAdapter(getChildFragmentManager(), listFragments);
        // The indicator builds its tabs from the pager's adapter, so the adapter must be set
        // before the indicator is bound.
        mViewPager.setAdapter(adapter);
        mTabPageIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onToolbarClick(int position) {
        // Only the page now showing receives the event, and only if it is a BaseHomeAbsFragment.
        // Other pages ignore it.
        int currentItem = mViewPager.getCurrentItem();
        Fragment mFragment = adapter.getItem(currentItem);
        if (mFragment instanceof BaseHomeAbsFragment) {
            ((BaseHomeAbsFragment) mFragment).onToolbarClick(position);
        }
    }

    @Override
    public void onRefreshChildView(int position) {
        int currentItem = mViewPager.getCurrentItem();
        Fragment mFragment = adapter.getItem(currentItem);
        if (mFragment instanceof BaseHomeAbsFragment) {
            ((BaseHomeAbsFragment) mFragment).onRefreshChildView(position);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            if (position == 2) {
                listener.onShowView();
            } else {
                listener.onHideView();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.listener = listener;
    }

    public interface OnViewChangeListener
    {
        public void onShowView();

        public void onHideView();
    }
}
