/*
 * Empties the search input field when the clear control is clicked, leaving all other activity
 * state as it is.
 */
package com.nortator.tvmgr;

import android.view.View;

class ClearSearchTextClickListener implements View.OnClickListener {
	final SearchResultActivity activity;

	ClearSearchTextClickListener(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onClick(View view) {
		activity.searchInput.setText("");
	}
}
