/*
 * Opens the detail screen for a tapped history entry, copying its aid, title, total episodes,
 * source and video source into the Intent.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.data.HistoryItem;

class VideoHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final VideoHistoryActivity activity;

    VideoHistoryItemClickListener(VideoHistoryActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes historyItems directly, so the list view must show that list in the same
		// order.
		HistoryItem historyItem = activity.historyItems.get(position);
		Intent intent = new Intent(activity.context,
				VideoDetailActivity.class);
		intent.putExtra("aid", historyItem.getAid());
		intent.putExtra("name", historyItem.getTitle());
		intent.putExtra("episodes", historyItem.getTotalEpisode());
		intent.putExtra("src", historyItem.getSrc());
		intent.putExtra("source", historyItem.getVideoSource());
		activity.startActivity(intent);
	}

}
