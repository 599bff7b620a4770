package com.tordavan.iclass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Pages of titled fragments for a ViewPager.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

	private final LinkedList<FragmentPagerModel> listFragments;

	public BaseFragmentAdapter(FragmentManager fm, LinkedList<FragmentPagerModel> listFragments) {
		super(fm);
		this.listFragments = listFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return listFragments.get(position).fragment;
	}

	/**
	 * A page that the FragmentManager restored under its tag is shown in place of the new one, so
	 * it takes that place in the list too and getItem returns the page shown.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return listFragments.get(position).fragment = (Fragment) super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return listFragments.get(position).title;
	}

	public static class FragmentPagerModel {
		public String title;
		public Fragment fragment;
	}
}
