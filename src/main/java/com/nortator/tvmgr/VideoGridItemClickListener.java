/*
 * Opens VideoDetailActivity for a tapped grid item, copying its aid, name, episodes, src and
 * subSrc (as source) into intent extras. Without a network connection it sends message 3 to
 * messageHandler instead and opens nothing.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.data.ProgramInfo2;
import com.nortator.tvmgr.utils.NetworkUtils;

class VideoGridItemClickListener implements AdapterView.OnItemClickListener {
	final VideoGridViewActivity activity;

	VideoGridItemClickListener(VideoGridViewActivity videogridviewactivity) {
		activity = videogridviewactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		if (!NetworkUtils.isNetworkAvailable(activity.context))
			activity.messageHandler.sendEmptyMessage(3);
		else if (activity.videoItems != null && activity.videoItems.size() > 0) {
			// Position i indexes videoItems directly, so the grid must show items in list order.
			// When the list is empty, the tap is ignored.
			ProgramInfo2 programinfo2 = (ProgramInfo2) activity.videoItems.get(i);
			String s = programinfo2.getEpisodes();
			// An episode count of "" or "0" is sent as "1".
			if (s.equals("") || s.equals("0"))
				s = "1";
			Intent intent = new Intent(activity.context, com.nortator.tvmgr.VideoDetailActivity.class);
			intent.putExtra("aid", programinfo2.getAid());
			intent.putExtra("name", programinfo2.getName());
			intent.putExtra("episodes", s);
			intent.putExtra("src", programinfo2.getSrc());
			intent.putExtra("source", programinfo2.getSubSrc());
			activity.context.startActivity(intent);
		}
	}
}
