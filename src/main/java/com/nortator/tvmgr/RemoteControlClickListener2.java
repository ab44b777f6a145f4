/*
 * Handles choosing the remote-control option in the home-screen setting dialog, mirroring
 * HomeLauncherClickListener. It marks the remote icon selected and the launcher icon unselected,
 * stores 1 as the custom home screen, logs an analytics event, refreshes the setting display and
 * closes the dialog.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

class RemoteControlClickListener2 implements View.OnClickListener {
	final ImageView launcherIcon;
	final ImageView remoteIcon;
	final SettingActivity activity;
	final Dialog dialog;

	RemoteControlClickListener2(SettingActivity settingActivity, ImageView launcherImageView,
			ImageView remoteImageView, Dialog settingDialog) {
		activity = settingActivity;
		launcherIcon = launcherImageView;
		remoteIcon = remoteImageView;
		dialog = settingDialog;
	}

	@Override
	public void onClick(View view) {
		// Both icons are set on each click, so exactly one of the two shows as selected.
		launcherIcon.setImageResource(R.drawable.setting_dialog_not_selected);
		remoteIcon.setImageResource(R.drawable.setting_dialog_selected);
		activity.preferences.setCustomHomescreen(1);
		MobclickAgent.onEvent(activity.context, "SettingHomeRemoteControl");
		activity.refreshHomeSetting();
		dialog.dismiss();
	}
}
