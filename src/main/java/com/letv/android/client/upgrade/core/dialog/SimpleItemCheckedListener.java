/*
 * Ties a SimpleUpgradeDialog list row's check box to its AppUpdateInfo: each checked change is
 * written into that app as its force-update flag, and later reads of that app see the new value.
 */
package com.letv.android.client.upgrade.core.dialog;

import android.widget.CompoundButton;

import com.letv.android.client.upgrade.bean.AppUpdateInfo;

class SimpleItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SimpleUpgradeDialog.SimpleRelatedAppAdapter adapter;
	private final AppUpdateInfo app;
	SimpleItemCheckedListener(SimpleUpgradeDialog.SimpleRelatedAppAdapter adapter,AppUpdateInfo app){
		this.adapter=adapter;
		this.app=app;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		app.setForceUpdate(isChecked);
	}
};
