/*
 * Error callback for local playback that marks the activity hidden and not prepared. Clearing
 * isPrepared stops the progress loop on its next tick. The failure text is shown unless playback
 * was running before a pause.
 */
package com.nortator.tvmgr;

import android.media.MediaPlayer;
import android.view.View;

import com.nortator.tvmgr.utils.Logger;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	
	final LocalVideoPlayerActivity activity;
	
	PlaybackErrorListener(LocalVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.log(LocalVideoPlayerActivity.TAG, "error=============");
		activity.isActivityHidden = true;
		activity.isPrepared = false;
		// isActivityHidden was just set to true, so only wasPlayingBeforePause decides which
		// branch runs.
		if (activity.isActivityHidden && !activity.wasPlayingBeforePause) {
			activity.failMessageText.setVisibility(View.VISIBLE);
		} else {
			activity.failMessageText.setVisibility(View.GONE);
		}
		// Returning false lets MediaPlayer call its completion listener afterward.
		return false;
	}

}
