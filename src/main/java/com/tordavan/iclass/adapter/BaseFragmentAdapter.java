package com.tordavan.iclass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.LinkedList;

/**
 * Pages of titled fragments for a ViewPager.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Each adapter numbers its pages apart from the others', since pages are tagged by pager id
	 * and item id in the FragmentManager they share.
	 */
	private static long sNextIdBase = 0;

	private final long mIdBase;

	private final LinkedList<FragmentPagerModel> listFragments;

	public BaseFragmentAdapter(FragmentManager fm, LinkedList<FragmentPagerModel> listFragments) {
		super(fm);
		this.listFragments = listFragments;
		mIdBase = sNextIdBase;
		sNextIdBase += listFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return listFragments.get(position).fragment;
	}

	@Override
	public long getItemId(int position) {
		return mIdBase + position;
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
