/*
 * Handles swipe-menu taps on the history list. Only menu index 0 acts: it deletes the entry from
 * the database by aid, removes it from historyItems and refreshes the adapter.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.data.HistoryItem;
import com.nortator.tvmgr.view.SwipeMenu;
import com.nortator.tvmgr.view.SwipeMenuListView;

class VideoHistoryMenuListener implements SwipeMenuListView.OnMenuItemClickListener {
	final VideoHistoryActivity activity;

    VideoHistoryMenuListener(VideoHistoryActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			HistoryItem historyItem = activity.historyItems.get(position);
			activity.dbHelper.deleteHistory(historyItem.getAid());
			// Removal by object drops the first equal entry, and notifyDataSetChanged must follow
			// so the list view matches.
			activity.historyItems.remove(historyItem);

			activity.adapter.notifyDataSetChanged();
			
			break;
		}		
	}

}
