/*
 * Writes a related-app row's check box state into that row's AppUpdateInfo as its force-update
 * flag, so the choice is kept on the data object and not on the reused row view.
 */
package com.letv.android.client.upgrade.core.dialog;

import android.widget.CompoundButton;

import com.letv.android.client.upgrade.bean.AppUpdateInfo;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final UpgradeDialog.RelatedAppAdapter adapter;
	private final AppUpdateInfo app;
	ItemCheckedListener(UpgradeDialog.RelatedAppAdapter adapter,AppUpdateInfo app){
		this.adapter=adapter;
		this.app=app;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		app.setForceUpdate(isChecked);
	}
};
