/*
 * Runs a search when the search button is tapped, hiding the soft keyboard before calling
 * performSearch.
 */
package com.nortator.tvmgr;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;

    SearchButtonClickListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		VideoSearchActivity.hideKeyboard(activity.context, activity.searchInput);
		activity.performSearch();
	}

}
