/*
 * Receives upgrade events: start, progress, download progress, parsed upgrade info, and error
 * codes such as the 402 that UpgradeTaskCallback sends.
 */
package com.letv.android.client.upgrade.core.upgrade;

import com.letv.android.client.upgrade.bean.UpgradeResponse;

public interface UpgradeCallback {
    void onDownloadProgress(UpgradeResponse upgradeInfo, int value, int max);

    void onError(int errorCode);

    void onProgress(int value, int max);

    void onStart();

    void onUpgradeInfo(UpgradeResponse upgradeInfo);
}
