/*
 * Closes the setting dialog when its cancel control is clicked; preferences and other activity
 * state stay unchanged.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final SettingActivity activity;
	final Dialog dialog;

	CancelDialogClickListener(SettingActivity settingActivity, Dialog settingDialog) {
		activity = settingActivity;
		dialog = settingDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
