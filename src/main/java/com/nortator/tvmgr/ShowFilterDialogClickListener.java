/*
 * Opens dialog 1001 from the activity on click, but only when historyItems holds at least one
 * entry; a null or empty list does nothing.
 */
package com.nortator.tvmgr;

import android.view.View;

class ShowFilterDialogClickListener implements View.OnClickListener {
	final SearchResultActivity activity;

	ShowFilterDialogClickListener(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onClick(View view) {
		if ((activity.historyItems != null)
				&& (activity.historyItems.size() > 0))
			activity.showDialog(1001);
	}
}
