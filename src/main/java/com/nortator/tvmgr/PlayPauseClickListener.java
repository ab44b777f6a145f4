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

		// While projecting, the click reports feedback instead of toggling local playback.
		if (activity.isProjecting) {
			activity.reportFeedback();
		} else if (activity.playerController.player != null) {
			if (activity.playerController.player.isPlaying()) {
				activity.playerController.pausePlayer();
				// pausedByUser records a user pause and is cleared when the user resumes.
				activity.pausedByUser = true;
			} else {
				activity.playerController.startPlayer();
				Logger.log(VideoDetailActivity.TAG, "onClick startPlayer");
				activity.pausedByUser = false;
			}
		}
	}
}
