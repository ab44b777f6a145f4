/*
 * Sets a hidden view's visibility from the number of taps counted before the timer fired, then
 * stops the timer and resets the count.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SettingHandler extends Handler {
	final SettingActivity activity;

	SettingHandler(SettingActivity settingActivity) {
		super();
		activity = settingActivity;
	}

	@Override
	public void handleMessage(Message message) {
		// one tap hides the view, three or more taps show it
		if (activity.clickCount == 1) {
			activity.hiddenView.setVisibility(View.GONE);
		} else if (activity.clickCount >= 3) {
			activity.hiddenView.setVisibility(View.VISIBLE);
		}
		activity.timer.cancel();
		activity.clickCount = 0;
		super.handleMessage(message);
	}
}
