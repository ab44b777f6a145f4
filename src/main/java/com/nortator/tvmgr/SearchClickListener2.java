/*
 * Runs a search from the search button: the soft keyboard is hidden first, then performSearch is
 * called.
 */
package com.nortator.tvmgr;

import android.view.View;

class SearchClickListener2 implements View.OnClickListener {
	final SearchResultActivity activity;

	SearchClickListener2(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onClick(View view) {
		SearchResultActivity.hideKeyboard(activity.context, activity.searchInput);
		activity.performSearch();
	}
}
