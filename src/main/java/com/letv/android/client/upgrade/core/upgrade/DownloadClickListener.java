/*
 * Starts the installer download when the user accepts the update. It runs the same network and 50
 * MB free-space checks as DownloadCheckListener, but it does not refuse when a download is already
 * running. Response type 1 gets an ApkDownloadTask with a progress dialog and any other type a
 * NotificationDownloadTask; the task is kept on the manager. Once the task has started, the
 * manager's status code is reported with 200 to the manager's callback.
 */
package com.letv.android.client.upgrade.core.upgrade;

import android.app.Activity;
import android.widget.Toast;

import com.letv.android.client.upgrade.bean.UpgradeResponse;
import com.letv.android.client.upgrade.core.upgrade.download.ApkDownloadTask;
import com.letv.android.client.upgrade.core.upgrade.download.NotificationDownloadTask;
import com.letv.android.client.upgrade.utils.LetvUtil;
import com.letv.android.client.upgrade.utils.ResourceIds;
import com.letv.android.client.upgrade.utils.UpgradeUi;
import com.letv.component.log.LogUtil;

/**
 * 点击更新后逻辑处理
 * 
 */
class DownloadClickListener implements UpgradeUi.ResultCallback {

    private final UpgradeResponse upgradeInfo;
    final UpgradeManager manager;

    DownloadClickListener(UpgradeManager upgradeManager, UpgradeResponse upgradeInfo) {
        this.manager = upgradeManager;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void onResult(int resultCode) {
        try {
            // Type 0 means no network: a short toast is shown and the method returns without
            // reporting progress.
            if (LetvUtil.getNetType(manager.context) == 0) {
                Toast.makeText(
                        manager.context,
                        manager.context.getResources().getString(
                                ResourceIds.getStringId(manager.context, "upgrade_net_null")), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (LetvUtil.hasSdcard()) {// 判断sdcard是否存在
                // 50 * 1024 * 1024 is 52,428,800 bytes; when there is no SD card this space check
                // is skipped entirely.
                if (LetvUtil.getSdcardAvailableSize(manager.context.getApplicationContext()) < 50 * 1024 * 1024) {// 判断sdcard剩余空间大于50M
                    Toast.makeText(manager.context,
                            ResourceIds.getStringId(manager.context, "upgrade_toast_sdcard_lower"), Toast.LENGTH_LONG)
                            .show();
                    return;
                }
            }
            manager.prepareDownload();

            if (1 == manager.upgradeResponse.getType()) {// 对话框显示下载进度
                manager.apkTask = new ApkDownloadTask((Activity) manager.context, upgradeInfo.getBannerUrl(),
                        upgradeInfo.getPageUrl(), manager.updateCallback, manager.savePath, manager.callback);
                manager.apkTask.execute();
            } else {// 通知栏显示下载进度
                manager.notificationTask = new NotificationDownloadTask((Activity) manager.context, upgradeInfo.getBannerUrl(),
                        upgradeInfo.getPageUrl(), manager.updateCallback, manager.savePath);
                manager.notificationTask.execute();
            }
        } catch (Exception e) {
            // A task constructor throws when the banner URL is null or empty or the activity is
            // null, and the Activity cast can fail too; returning here keeps the 200 report from
            // firing for a download that never started.
            LogUtil.log("UpgradeManager", "start download error");
            e.printStackTrace();
            return;
        }
        int type = manager.getStatusCode();
        manager.callback.onDownloadProgress(manager.upgradeResponse, type, 200);
    }
}
