package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

class SettingDialogRemoteClickListener implements View.OnClickListener {

	final MainActivity activity;
	final ImageView unselectedIcon;
	final ImageView selectedIcon;
	final Dialog dialog;

	SettingDialogRemoteClickListener(MainActivity activity, ImageView unselectedIcon, ImageView selectedIcon, Dialog dialog) {
		this.activity = activity;
		this.unselectedIcon = unselectedIcon;
		this.selectedIcon = selectedIcon;
		this.dialog = dialog;
	}

	/**
	 * Selects option 1, the remote control, as the home screen before the dialog closes.
	 */
	@Override
	public void onClick(View v) {
		selectedIcon.setImageResource(R.drawable.setting_dialog_selected);
		unselectedIcon.setImageResource(R.drawable.setting_dialog_not_selected);
		activity.settings.setCustomHomescreen(1);
		dialog.dismiss();
	}

}
