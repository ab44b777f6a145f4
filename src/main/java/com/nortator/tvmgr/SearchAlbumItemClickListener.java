/*
 * Opens the detail screen for a tapped album result. When the device is offline it instead asks
 * the handler to show a network-failure toast.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.NetworkUtils;

class SearchAlbumItemClickListener implements AdapterView.OnItemClickListener {
	final VideoSearchActivity activity;

    SearchAlbumItemClickListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!NetworkUtils.isNetworkAvailable(TvApplication.appContext)) {
			activity.handler.sendEmptyMessage(4);
		} else {
			// position indexes videos directly, so the grid must be backed by this same list,
			// which handler message 1 sets up.
			if (activity.videos != null && activity.videos.size() > 0) {
				VideoItem item = (VideoItem) activity.videos.get(position);
				Intent intent = new Intent(activity.context,
						VideoDetailActivity.class);
				// These are the same extra keys the history screen uses, so the detail screen gets
				// one shape of Intent from both.
				intent.putExtra("aid", item.getAid());
				intent.putExtra("name", item.getName());
				intent.putExtra("episodes", item.getEpisodes());
				intent.putExtra("src", item.getSrc());
				intent.putExtra("source", item.getSubSrc());
				activity.context.startActivity(intent);
			}
		}
	}

}
