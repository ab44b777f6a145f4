/*
 * Searches for a fixed keyword: puts the text into the search box, clears the previous results,
 * then calls performSearch.
 */
package com.nortator.tvmgr;

import android.view.View;

class SearchKeywordClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;
	final String text;

    SearchKeywordClickListener(VideoSearchActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

	@Override
	public void onClick(View v) {
		activity.searchInput.setText(text);
		activity.resetResults();
		activity.performSearch();
	}

}
