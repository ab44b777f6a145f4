/*
 * Runs a search for one fixed suggestion string: the text goes into the input, the cursor moves to
 * its end, and performSearch is called.
 */
package com.nortator.tvmgr;

import android.view.View;

class SuggestionClickListener implements View.OnClickListener {
	final SearchResultActivity activity;
	final String text;

	SuggestionClickListener(SearchResultActivity searchResultActivity,
			String suggestion) {
		activity = searchResultActivity;
		text = suggestion;
	}

	@Override
	public void onClick(View view) {
		activity.searchInput.setText(text);
		activity.moveCursorToEnd();
		activity.performSearch();
	}
}
