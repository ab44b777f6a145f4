/*
 * Wraps the upgrade library's singleton manager. The constructor reads the app key from the
 * activity's "UPDATE_APPKEY" meta-data, falling back to DEFAULT_APP_KEY; checkUpdate initialises
 * the library with that key and the dialog layout and style, then starts a check that reports to
 * UpgradeCallback.
 */
package com.nortator.tvmgr.upgrade;

import android.app.Activity;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.TvUtils;
import com.letv.android.client.upgrade.core.upgrade.CheckMode;

public class UpgradeManager {
	private com.letv.android.client.upgrade.core.upgrade.UpgradeManager upgrader;
	private static final String DEFAULT_APP_KEY = "YOUR_UPGRADE_APP_KEY";
	private String appKey = null;
	Activity activity = null;

	public UpgradeManager(Activity activity) {
		this.activity = activity;
		appKey = TvUtils.getMetaDataOrDefault(activity, "UPDATE_APPKEY",
				DEFAULT_APP_KEY);
		Logger.log("appkey",appKey);
	}

	public void checkUpdate(int mode) {
		// Mode 0 selects option 2; any other mode selects option 1.
		int option = (mode == 0 ? 2 : 1);

		upgrader = com.letv.android.client.upgrade.core.upgrade.UpgradeManager.getInstance();

		upgrader
				.init(activity, "010110313", true, appKey, R.layout.upgrade_dialog_view, R.style.upgrade_dialog_style);
		upgrader.check(new UpgradeCallback(this), CheckMode.CHECK_BY_SELF, option);
	}

	/**
	 * upgrader is only assigned in checkUpdate, so that must run before this is called.
	 */
	public void cancelUpgrade() {
		upgrader.cancel();
	}
}
