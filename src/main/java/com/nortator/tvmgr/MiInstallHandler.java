/*
 * Updates the install screen from download and install messages. Message 0 starts uploading the
 * downloaded APK, 1 reports a failed download and deletes the leftover file, and 2 shows a
 * downloading toast. Messages 60 and 61 both re-enable the install button: 60 then opens
 * confirmDialog, and 61 asks the user to turn on remote install and enter the 3-digit number shown
 * on screen.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nortator.tvmgr.adb.ApkUploadThread;

import java.io.File;

class MiInstallHandler extends Handler {
    private final MiInstallActivity activity;

    MiInstallHandler(MiInstallActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.apkPath = (String) msg.obj;
                Toast.makeText(this.activity, "下载成功,开始安装", Toast.LENGTH_SHORT).show();
                // The upload gets the device, the saved APK path and whatever code is in codeInput
                // at this moment.
                new ApkUploadThread(this.activity.device, this.activity.apkPath, this.activity.codeInput.getText().toString(), this.activity).start();
                return;
            case 1:
                this.activity.apkPath = (String) msg.obj;
                Toast.makeText(this.activity, "下载失败", Toast.LENGTH_SHORT).show();
                // A failed download re-enables the install button and restores its background so
                // the user can try again.
                this.activity.installButton.setEnabled(true);
                this.activity.installButton.setBackgroundResource(R.drawable.mi_btn);
                File file = new File(this.activity.apkPath);
                // Only an existing regular file is deleted; a missing path or a directory is left
                // alone.
                if (file.exists() && file.isFile()) {
                    file.delete();
                    return;
                }
                return;
            case 2:
                Toast.makeText(this.activity, "正在下载服务端程序", Toast.LENGTH_SHORT).show();
                return;
            case 60:
                this.activity.installButton.setEnabled(true);
                this.activity.installButton.setBackgroundResource(R.drawable.mi_btn);
                this.activity.confirmDialog.show();
                return;
            case 61:
                this.activity.installButton.setEnabled(true);
                this.activity.installButton.setBackgroundResource(R.drawable.mi_btn);
                Toast.makeText(this.activity, "请您确保打开远程安装并输入屏幕上的3位数", Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
