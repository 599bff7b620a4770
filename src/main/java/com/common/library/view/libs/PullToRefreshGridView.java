/*
 * Supplies the GridView for the pull layout and its two readiness checks. The checks compare the
 * first and last children on screen against the grid's padding.
 */
package com.common.library.view.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.common.library.view.libs.internal.EmptyViewMethodAccessor;

/**
 * A GridView that can be pulled; the layout's GridView attributes reach the GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new InternalGridView(context, attrs);
		// The id stays with this view, so findViewById finds the pull view.
		gridView.setId(View.NO_ID);
		return gridView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		GridView gridView = getRefreshableView();
		View first = gridView.getChildAt(0);
		// An empty grid counts as ready. Otherwise the first item must be showing, with its top
		// not above the top padding, so a grid scrolled by even 1 px is not ready.
		return first == null || (gridView.getFirstVisiblePosition() == 0 && first.getTop() >= gridView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		GridView gridView = getRefreshableView();
		int count = gridView.getChildCount();
		// With no children the index is -1 and getChildAt returns null, so an empty grid is ready.
		View last = gridView.getChildAt(count - 1);
		// Example: with 10 items, height 500 and bottom padding 10, a last child at position 9
		// whose bottom is at 490 is ready.
		return last == null || (gridView.getLastVisiblePosition() == gridView.getCount() - 1
				&& last.getBottom() <= gridView.getHeight() - gridView.getPaddingBottom());
	}

	private static class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
