/*
 * Adapts the upgrade library's callback to this app. When an upgrade starts, it finishes the
 * activity that ran the check and then MainActivity's static instance; the info, progress and
 * error events are ignored.
 */
package com.nortator.tvmgr.upgrade;

import com.nortator.tvmgr.MainActivity;
import com.letv.android.client.upgrade.bean.UpgradeResponse;

class UpgradeCallback implements com.letv.android.client.upgrade.core.upgrade.UpgradeCallback
{
	final UpgradeManager outerManager;
	
	UpgradeCallback(UpgradeManager manager){
		outerManager = manager;
	}

	@Override
	public void onStart() {
		// activity is the one the owning UpgradeManager was built with.
		outerManager.activity.finish();
		MainActivity.instance.finish();
	}

	@Override
	public void onUpgradeInfo(UpgradeResponse upgradeResponse) {

	}
	
	@Override
	public void onDownloadProgress(UpgradeResponse upgradeResponse, int downloadProgress, int totalSize) {

	}

	@Override
	public void onProgress(int total, int progress) {

	}

	@Override
	public void onError(int errorCode) {
		
	}

}
