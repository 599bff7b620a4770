/*
 * Wraps a subclass-made view in a vertical layout and watches touches to tell a pull at either end
 * apart from ordinary scrolling. onInterceptTouchEvent records where a touch began. It claims the
 * gesture once the touch moves past the touch slop in a direction the subclass's readiness checks
 * allow. onTouchEvent then fires the refresh on release, choosing down or up by where the finger
 * ended. mRefreshing blocks new drags until the caller ends the refresh.
 */
package com.common.library.view.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a refreshable view: a pull down at its top calls onPullDownToRefresh, a pull up at its
 * bottom onPullUpToRefresh. One refresh runs at a time, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private final T mRefreshableView;

	private final int mTouchSlop;

	private OnRefreshListener2<T> mOnRefreshListener;

	private boolean mRefreshing;

	private float mDownY;

	private boolean mBeingDragged;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Starts a refresh as a pull down does. doScroll is kept for callers: there is no header to
	 * scroll to.
	 */
	public void setRefreshing(boolean doScroll) {
		startRefresh(true);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mDownY;
			// Example: with a slop of 8 px and a touch down at y 100, a move to 110 gives dy 10
			// and claims the drag if the top is ready; a move to 105 does not.
			if (!mRefreshing && ((dy > mTouchSlop && isReadyForPullDown())
					|| (dy < -mTouchSlop && isReadyForPullUp()))) {
				mBeingDragged = true;
			}
			break;
		default:
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mBeingDragged) {
			mBeingDragged = false;
			// A release below the start point means a pull down. The flag is cleared first, so the
			// return below is true only by way of ACTION_UP.
			startRefresh(event.getY() > mDownY);
		}
		return mBeingDragged || event.getAction() == MotionEvent.ACTION_UP;
	}

	private void startRefresh(boolean pullDown) {
		// Set even when no listener is given, so no drag can start until onRefreshComplete is
		// called.
		mRefreshing = true;
		if (mOnRefreshListener == null) {
			return;
		}
		if (pullDown) {
			mOnRefreshListener.onPullDownToRefresh(this);
		} else {
			mOnRefreshListener.onPullUpToRefresh(this);
		}
	}

	public interface OnRefreshListener2<V extends View> {

		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
