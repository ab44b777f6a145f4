/*
 * Handles the forward button. While projecting, it delegates to reportForward. Otherwise it
 * advances the local playPosition by controlHideDelay, capped at duration, and posts message 8 to
 * eventHandler.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.nortator.tvmgr.utils.Logger;
import com.umeng.analytics.MobclickAgent;

class ForwardClickListener implements android.view.View.OnClickListener {

	final VideoDetailActivity activity;

	ForwardClickListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_ClickForwardBtn");
		Logger.log(VideoDetailActivity.TAG, "position:" + activity.playPosition);

		if (activity.isProjecting) {
			activity.reportForward();
		} else {
			// Example: playPosition 100, controlHideDelay 15 and duration 110 give 115, which is
			// not below 110, so playPosition is clamped to 110.
			if (activity.playPosition + activity.controlHideDelay < activity.duration) {
				activity.playPosition += activity.controlHideDelay;
			} else {
				activity.playPosition = activity.duration;
			}

			activity.eventHandler.sendEmptyMessage(8);
		}
	}
}
