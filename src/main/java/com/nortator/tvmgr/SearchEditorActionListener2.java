/*
 * Starts a search when the keyboard's search action is pressed, hiding the keyboard first just as
 * the search button does.
 */
package com.nortator.tvmgr;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
	final SearchResultActivity activity;

	SearchEditorActionListener2(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public boolean onEditorAction(TextView view,
			int actionId, KeyEvent event) {
		// 3 is EditorInfo.IME_ACTION_SEARCH
		if (actionId == 3) {
			SearchResultActivity.hideKeyboard(activity.context, activity.searchInput);
			activity.performSearch();
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs for every action, including search.
		return false;
	}
}
