/*
 * Progress bar listener that waits to seek until the thumb is released. Starting a drag sets
 * isSeeking and cancels pending message 109. Releasing the thumb seeks and posts message 109 again
 * one second later.
 */
package com.nortator.tvmgr;

import android.os.Message;
import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	final LocalVideoPlayerActivity activity;
	
	ProgressSeekListener(LocalVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		if (activity.isProjecting) {
			activity.remoteSeek(progress);
		} else if (null != activity.mediaPlayer && activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.seekTo(progress);
		}
		Message msg = activity.handler.obtainMessage(109);
		activity.handler.sendMessageDelayed(msg, 1000);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.isSeeking = true;
		activity.handler.removeMessages(109);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

}
