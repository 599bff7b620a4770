/*
 * Base for content panels: onNewInstanceFragment asks the hosting BaseFragmentActivity to switch
 * panels and does nothing under any other or no activity; subclasses answer toolbar and refresh
 * calls.
 */
package com.tordavan.iclass.monitor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {

	protected void onNewInstanceFragment(String tag, Bundle bundle) {
		FragmentActivity mActivity = getActivity();
		if (mActivity != null && mActivity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) mActivity).onSwitchContentPanel(tag, bundle);
		}
	}

	public abstract void onToolbarClick(int tag);

	public abstract void onRefreshChildView(int tag);
}
