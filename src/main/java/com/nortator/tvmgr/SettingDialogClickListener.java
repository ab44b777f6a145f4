/*
 * Click handler for a setting-dialog option. It swaps the two option icons, saves custom
 * homescreen 0 in the activity's settings, switches the bottom tab to index 0 and closes the
 * dialog.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

class SettingDialogClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	final ImageView selectedIcon;
	final ImageView unselectedIcon;
	final Dialog dialog;
	
	SettingDialogClickListener(MainActivity activity, ImageView selectedIcon, ImageView unselectedIcon, Dialog dialog) {
		this.activity = activity;
		this.selectedIcon = selectedIcon;
		this.unselectedIcon = unselectedIcon;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		selectedIcon.setImageResource(R.drawable.setting_dialog_selected);
		unselectedIcon.setImageResource(R.drawable.setting_dialog_not_selected);
		// The setting is saved before the tab switch, so the stored choice and the shown tab
		// match.
		activity.settings.setCustomHomescreen(0);
		activity.selectBottomTab(0, null, null);
		dialog.dismiss();
	}

}
