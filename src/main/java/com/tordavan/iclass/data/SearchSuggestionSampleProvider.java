/*
 * Keeps recent search queries for suggestions under AUTHORITY; DATABASE_MODE_QUERIES records each
 * query without a second display line.
 */
package com.tordavan.iclass.data;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionSampleProvider extends SearchRecentSuggestionsProvider {

	public static final String AUTHORITY = "com.android.cbin.SearchSuggestionSampleProvider";

	public static final int MODE = DATABASE_MODE_QUERIES;

	public SearchSuggestionSampleProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}
}
