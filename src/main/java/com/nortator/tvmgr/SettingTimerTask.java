/*
 * Timer task that posts an empty message to the activity's handler, so SettingHandler's tap-count
 * check runs on the handler's thread rather than on the timer thread.
 */
package com.nortator.tvmgr;

import android.os.Message;

import java.util.TimerTask;

class SettingTimerTask extends TimerTask {
	final SettingActivity activity;

	SettingTimerTask(SettingActivity settingActivity) {
		super();
		activity = settingActivity;
	}

	@Override
	public void run() {
		Message message = new Message();
		this.activity.handler.sendMessage(message);
	}
}
