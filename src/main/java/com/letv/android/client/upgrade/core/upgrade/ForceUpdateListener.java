/*
 * Reacts to a forced-update prompt the same way as ForceUpdateCheckListener: type 1 calls the
 * callback's onStart, other types report the status code with 201, and the result code is ignored.
 */
package com.letv.android.client.upgrade.core.upgrade;

import com.letv.android.client.upgrade.utils.UpgradeUi;

class ForceUpdateListener implements UpgradeUi.ResultCallback {

    final UpgradeManager manager;

    ForceUpdateListener(UpgradeManager upgradeManager) {
        this.manager = upgradeManager;
    }

    @Override
    public void onResult(int resultCode) {
        if (1 == manager.upgradeResponse.getType()) {
            manager.callback.onStart();
        } else {
            int type = manager.getStatusCode();
            manager.callback.onDownloadProgress(manager.upgradeResponse, type, 201);
        }
    }
}
