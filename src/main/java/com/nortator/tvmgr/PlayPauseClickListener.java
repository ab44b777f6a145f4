/*
 * Toggles playback from the play button. While projecting, it calls reportResume. Otherwise it
 * pauses or starts playerController depending on whether its mediaPlayer is playing, and records
 * in pausedByUser whether the user paused.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.nortator.tvmgr.utils.Logger;
import com.umeng.analytics.MobclickAgent;

class PlayPauseClickListener implements android.view.View.OnClickListener {

	final VideoDetailActivity activity;

	PlayPauseClickListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_ClickPlayBtn");

		if (activity.isProjecting) {
			activity.reportResume();
		} else if (activity.playerController.mediaPlayer != null) {
			if (activity.playerController.mediaPlayer.isPlaying()) {
				activity.playerController.pause();
				activity.pausedByUser = true;
			} else {
				activity.playerController.start();
				Logger.log(VideoDetailActivity.TAG, "onClick startPlayer");
				activity.pausedByUser = false;
			}
		}
	}
}
