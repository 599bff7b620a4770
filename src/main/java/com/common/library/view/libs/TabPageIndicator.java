/*
 * Builds one equal-width text tab per adapter page when given a pager. It keeps the highlighted
 * tab matched to the pager both ways: a tap sets the pager's page, and the pager's page-selected
 * callback recolours the tabs.
 */
package com.common.library.view.libs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.library.R;

/**
 * A strip of one tab per page of a ViewPager: a tap selects the page, and the selected tab
 * follows the pager.
 */
public class TabPageIndicator extends LinearLayout {

	/**
	 * Text colours for the chosen tab and for all the others.
	 */
	private static final int SELECTED_COLOR = 0xFFFFFFFF;
	private static final int NORMAL_COLOR = 0xFF90CAF9;

	private final ViewPager.SimpleOnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			setCurrentItem(position);
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.actionbar));
	}

	/**
	 * Adds this strip's page listener beside any that the pager already has.
	 */
	public void setViewPager(final ViewPager viewPager) {
		viewPager.addOnPageChangeListener(mPageListener);
		PagerAdapter adapter = viewPager.getAdapter();
		// The pager must have its adapter before this call; tabs are built from the page count at
		// this moment.
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied to a final local so each click listener keeps its own page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 shares the strip's width equally among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the pager's page as it is now, since no selection event comes for it.
		setCurrentItem(viewPager.getCurrentItem());
	}

	private void setCurrentItem(int position) {
		// Each child is cast to TextView, so the strip must hold only the tabs it made.
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}
}
