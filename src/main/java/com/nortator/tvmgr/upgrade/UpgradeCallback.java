package com.nortator.tvmgr.upgrade;

import com.nortator.tvmgr.MainActivity;
import com.letv.android.client.upgrade.core.upgrade.d;

class UpgradeCallback implements d
{
	final UpgradeManager outerManager;
	
	UpgradeCallback(UpgradeManager manager){
		outerManager = manager;
	}

	/**
	 * Finishes both the manager's activity and MainActivity.instance, which must be non-null at
	 * this point.
	 */
	@Override
	public void a() {
		outerManager.activity.finish();
		MainActivity.instance.finish();
	}

	/**
	 * The remaining callbacks have empty bodies, so progress, result and error notifications are
	 * dropped.
	 */
	@Override
	public void a(com.letv.android.client.upgrade.bean.d upgradeResponse) {

	}
	
	@Override
	public void a(com.letv.android.client.upgrade.bean.d upgradeResponse, int downloadProgress, int totalSize) {

	}

	@Override
	public void a(int total, int progress) {

	}

	@Override
	public void a(int errorCode) {
		
	}

}
