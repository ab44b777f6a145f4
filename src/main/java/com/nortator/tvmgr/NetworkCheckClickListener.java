/*
 * On click, calls exitFullScreen only when TvUtils.isPortrait reports the activity is not in
 * portrait; in portrait the click does nothing.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.nortator.tvmgr.utils.TvUtils;

class NetworkCheckClickListener implements android.view.View.OnClickListener {

	final VideoDetailActivity activity;

	NetworkCheckClickListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!TvUtils.isPortrait(activity)) {
			activity.exitFullScreen();
		}
	}
}
