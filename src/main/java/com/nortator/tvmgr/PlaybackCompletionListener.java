/*
 * Completion callback for local playback that logs the end and closes the player activity. It
 * leaves the activity open when isActivityHidden is set, which PlaybackErrorListener does on an
 * error.
 */
package com.nortator.tvmgr;

import android.media.MediaPlayer;

import com.nortator.tvmgr.utils.Logger;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final LocalVideoPlayerActivity activity;
	
	PlaybackCompletionListener(LocalVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.log(LocalVideoPlayerActivity.TAG, "complete=============");
		if (!activity.isActivityHidden) {
			activity.finish();
		}
	}

}
