/*
 * Gives home panels one loading dialog, built in onCreate with the DialogStyle theme, and empty
 * defaults for onToolbarClick and onRefreshChildView.
 */
package com.tordavan.iclass.monitor;

import android.app.Dialog;
import android.os.Bundle;

import com.tordavan.iclass.R;

public abstract class BaseHomeAbsFragment extends BaseFragment {

	private Dialog mProgressDialog;

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mProgressDialog == null) {
			mProgressDialog = new Dialog(getActivity(), R.style.DialogStyle);
			mProgressDialog.setContentView(R.layout.dialog_loading_layout);
		}
	}

	/**
	 * Valid only after onCreate, since the dialog is null until then.
	 */
	protected void showProgressDialog() {
		mProgressDialog.show();
	}

	protected void dismissProgressDialog() {
		mProgressDialog.dismiss();
	}

	/**
	 * com.tordavan.iclass.monitor.BaseFragment#onToolbarClick(int)
	 */
	@Override
	public void onToolbarClick(int tag) {

	}

	/**
	 * com.tordavan.iclass.monitor.BaseFragment#onRefreshChildView(int)
	 */
	@Override
	public void onRefreshChildView(int tag) {

	}

}
