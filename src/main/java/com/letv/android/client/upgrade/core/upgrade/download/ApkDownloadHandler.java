/*
 * Applies ApkDownloadTask events on the handler's thread: message 0 moves the dialog to the task's
 * progress, 1 closes the dialog and opens the installer, and 2 reports failure.
 */
package com.letv.android.client.upgrade.core.upgrade.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class ApkDownloadHandler extends Handler {
    final ApkDownloadTask owner;

    ApkDownloadHandler(ApkDownloadTask downloadTask) {
        this.owner = downloadTask;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: { // 更新进度
            owner.progressDialog.setProgress(owner.progress);
            break;
        }
        case 1: { // 下载完成
            owner.progressDialog.dismiss();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The path savePath + "/" + apkName matches the file the task wrote, since download
            // joins the same parts with File.separator.
            intent.setDataAndType(Uri.fromFile(new File(new StringBuilder(String.valueOf(owner.savePath)).append("/")
                    .append(owner.apkName).toString())), "application/vnd.android.package-archive");
            owner.activity.startActivityForResult(intent, ApkDownloadTask.REQUEST_CODE_INSTALL);
            owner.upgradeInfo.onProgress(1, 200);
            break;
        }
        case 2: {
            // Failure is reported as status 400, against 200 for success above.
            owner.upgradeInfo.onProgress(1, 400);
        }
        default:
            break;
        }
    }
}
