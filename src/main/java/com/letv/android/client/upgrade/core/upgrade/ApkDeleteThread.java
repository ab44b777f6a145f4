/*
 * Deletes the downloaded installer file on a background thread, reading its path from the
 * manager's apkInfo when the thread runs rather than when it is built.
 */
package com.letv.android.client.upgrade.core.upgrade;

import com.letv.android.client.upgrade.utils.LetvUtil;

import java.io.File;

/**
 * 
 * 删除安装包文件
 * 
 */
class ApkDeleteThread extends Thread {

    final UpgradeManager manager;

    ApkDeleteThread(UpgradeManager upgradeManager) {
        this.manager = upgradeManager;
    }

    @Override
    public void run() {

        String filePath = manager.apkInfo.filePath;
        File file = new File(filePath);
        LetvUtil.deleteFile(file);

    }

};
