/*
 * Drives the search screen with ACTION_SEARCH intents that carry a query. It checks the grid of
 * matching titles and that the query is saved in the suggestions provider. It then sends a query
 * with no match through newIntent to the same activity and expects the same grid to empty.
 */
package com.tordavan.iclass.monitor;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.GridView;

import com.tordavan.iclass.AppTestCase;
import com.tordavan.iclass.R;
import com.tordavan.iclass.data.SearchSuggestionSampleProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchTest extends AppTestCase {

	private Intent search(String query) {
		return new Intent(app, SearchFragmentActivity.class).setAction(Intent.ACTION_SEARCH)
				.putExtra(SearchManager.QUERY, query);
	}

	private List<String> recentQueries() {
		List<String> queries = new ArrayList<String>();
		// Reads the suggestions table of the provider's authority and takes each row's "query"
		// column.
		Uri uri = Uri.parse("content://" + SearchSuggestionSampleProvider.AUTHORITY + "/suggestions");
		Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
		// A null cursor gives an empty list.
		while (cursor != null && cursor.moveToNext()) {
			queries.add(cursor.getString(cursor.getColumnIndex("query")));
		}
		return queries;
	}

	@Test
	public void searchListsMatchingTitlesAndKeepsTheQuery() throws Exception {
		ActivityController<SearchFragmentActivity> controller =
				Robolectric.buildActivity(SearchFragmentActivity.class, search("英语")).setup();
		final GridView grid = (GridView) controller.get().findViewById(R.id.base_class_ification_views);
		waitFor(() -> grid.getCount() > 0);
		assertEquals(Arrays.asList("英语阅读技巧", "英语字母歌"), titles(grid));
		// The query may be saved after the results show, so it is waited for.
		waitFor(() -> recentQueries().contains("英语"));

		// newIntent hands the second search to the running activity, so the grid held from the
		// first search must empty.
		controller.newIntent(search("天文"));
		waitFor(() -> grid.getCount() == 0);
	}
}
