/*
 * Turns a tap on a list row into a search: the tapped entry's name from suggestItems fills the
 * input, the cursor moves to its end, and the search runs.
 */
package com.nortator.tvmgr;

import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.data.ChannelInfo;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultActivity activity;

	HistoryItemClickListener(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// A null list, or a position past the end of suggestItems, is ignored, so a stale row
		// cannot index past the list.
		if ((activity.suggestItems != null)
				&& (position < activity.suggestItems.size())) {
			activity.searchInput.setText(((ChannelInfo) activity.suggestItems
					.get(position)).getName());
			activity.moveCursorToEnd();
			activity.performSearch();
		}
	}
}
