package com.tordavan.iclass.monitor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SearchFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onSearchRequested() {
		Bundle bundle = new Bundle();
		bundle.putString("data", "Serach text value.");
		// Opens search prefilled with mm, without selecting it, with the bundle as app data and
		// global search off. Returning true marks the request handled.
		startSearch("mm", false, bundle, false);
		return true;
	}
}
