/*
 * Touch handler for the video area, where the gesture detector sees each event first. A move hides
 * the control, time and full-screen title layouts. Lifting the finger commits a seek when
 * gestureMode is 1, then resets the volume display and toggles the controls.
 */
package com.nortator.tvmgr;

import android.view.MotionEvent;
import android.view.View;

import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.TvUtils;

class VideoTouchListener implements android.view.View.OnTouchListener {

	final VideoDetailActivity activity;

	VideoTouchListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.gestureDetector.onTouchEvent(event))
			return true;
		// ACTION_MASK drops the pointer-index bits, so multi-touch actions compare as their base
		// action.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			activity.controlLayout.setVisibility(View.GONE);
			activity.timeLayout.setVisibility(View.GONE);
			if (!TvUtils.isPortrait(activity.context)) {
				activity.fullscreenTitleLayout.setVisibility(View.GONE);
				activity.timeLayout.setVisibility(View.GONE);
			}
			break;

		case MotionEvent.ACTION_UP:
			Logger.log(VideoDetailActivity.TAG, "currentPosition:" + activity.playPosition);
			// A seek is committed only on release: through reportProgress while projecting, or
			// otherwise through message 8 to eventHandler, using playPosition as it stands.
			if (activity.gestureMode == 1) {
				if (activity.isProjecting) {

					activity.reportProgress(activity.playPosition);

				} else {
					activity.eventHandler.sendEmptyMessage(8);
				}
			}

			activity.resetVolumeDisplay();
			activity.toggleControls();

			break;
		}

		// Returning true for every event keeps this view receiving the rest of the touch sequence.
		return true;
	}
}
