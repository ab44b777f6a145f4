/*
 * Touch handler for the player surface that passes each event to the gesture detector first and
 * acts only on events the detector did not consume.
 */
package com.nortator.tvmgr;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {

	final LocalVideoPlayerActivity activity;
	
	PlayerTouchListener(LocalVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!activity.gestureDetector.onTouchEvent(event)) {
			// Masking drops the pointer-index bits so multi-touch variants of down and up still
			// match.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activity.resetControlsTimer();
				break;

			case MotionEvent.ACTION_UP:
				// In gesture mode 1, the release commits playPosition: on the remote side while
				// projecting, otherwise on the local player.
				if (activity.gestureMode == 1) {
					if (activity.isProjecting) {
						activity.remoteSeek(activity.playPosition);
					} else {
						activity.mediaPlayer.seekTo(activity.playPosition);
						activity.handler.sendEmptyMessage(103);
					}
				}
				activity.scheduleVolumeHintHide();
				break;
			}
		}
		// Always consuming the event keeps the rest of the gesture coming to this listener.
		return true;
	}

}
