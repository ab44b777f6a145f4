/*
 * Receives the result of the upgrade-check request and passes it to UpgradeManager. A failure
 * reports error 402 to the manager's callback and stops checking. Success stores the
 * UpgradeResponse on the manager and calls handleUpgradeInfo.
 */
package com.letv.android.client.upgrade.core.upgrade;

import com.letv.android.client.upgrade.bean.UpgradeResponse;
import com.letv.component.core.async.ResultCodes;
import com.letv.component.log.LogUtil;

class UpgradeTaskCallback implements ResultCodes {
    final UpgradeManager manager;

    UpgradeTaskCallback(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(int resultCode, String message, Object object) {
        // A nonzero result code and a null object take the same failure path.
        if (resultCode != 0) {
            this.manager.callback.onError(402);
            this.manager.stopChecking();
            LogUtil.log("UpgradeManager", "code is not TaskCallBack.CODE_OK");
        } else if (object == null) {
            this.manager.callback.onError(402);
            this.manager.stopChecking();
            LogUtil.log("UpgradeManager", "object is null");
        } else {
            // The response is stored before handleUpgradeInfo runs; an object that is not an
            // UpgradeResponse would throw ClassCastException here.
            this.manager.upgradeResponse = (UpgradeResponse) object;
            if (this.manager.upgradeResponse == null) {
                this.manager.callback.onError(402);
                this.manager.stopChecking();
                LogUtil.log("UpgradeManager", "upgradeInfo is null");
                return;
            }
            this.manager.handleUpgradeInfo();
        }
    }
}
