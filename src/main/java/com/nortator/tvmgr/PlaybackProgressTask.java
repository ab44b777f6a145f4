/*
 * Progress ticker for local playback. While isPrepared holds, it records the current position,
 * clears isActivityHidden, sends message 103 and reposts updateProgressTask every 500 ms. Once
 * isPrepared is false, it removes pending ticks, which ends the loop.
 */
package com.nortator.tvmgr;

class PlaybackProgressTask implements Runnable {

	final LocalVideoPlayerActivity activity;
	
	PlaybackProgressTask(LocalVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
				activity.playPosition = activity.mediaPlayer.getCurrentPosition();
			}
			if (activity.isPrepared) {
				activity.isActivityHidden = false;
				activity.handler.sendEmptyMessage(103);
				activity.handler.postDelayed(activity.updateProgressTask, 500);
			} else {
				activity.handler.removeCallbacks(activity.updateProgressTask);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
