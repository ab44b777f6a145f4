/*
 * Handles choosing the launcher option in the home-screen setting dialog. It marks the launcher
 * icon selected and the other icon unselected, stores 0 as the custom home screen, logs an
 * analytics event, refreshes the setting display and closes the dialog.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

class HomeLauncherClickListener implements View.OnClickListener {
	final ImageView launcherIcon;
	final ImageView otherIcon;
	final SettingActivity activity;
	final Dialog dialog;

	HomeLauncherClickListener(SettingActivity settingActivity, ImageView launcherImageView,
			ImageView otherImageView, Dialog settingDialog) {
		activity = settingActivity;
		launcherIcon = launcherImageView;
		otherIcon = otherImageView;
		dialog = settingDialog;
	}

	@Override
	public void onClick(View view) {
		launcherIcon.setImageResource(R.drawable.setting_dialog_selected);
		otherIcon.setImageResource(R.drawable.setting_dialog_not_selected);
		// 0 here and 1 in RemoteControlClickListener2 are the two values the setting dialog
		// stores.
		activity.preferences.setCustomHomescreen(0);
		MobclickAgent.onEvent(activity.context, "SettingHomeTVLauncher");
		activity.refreshHomeSetting();
		dialog.dismiss();
	}
}
