/*
 * Turns download-state messages into UI updates, choosing between a progress dialog and a download
 * notification by the notice style that UpgradeManager stored for the file. It reads
 * manager.noticeStyles and manager.context, so both must be in place before messages arrive.
 */
package com.letv.android.client.upgrade.core.upgrade;

import android.os.Handler;
import android.os.Message;

import com.letv.android.client.upgrade.bean.DownloadInfo;
import com.letv.android.client.upgrade.utils.UpgradeUi;
import com.letv.component.log.LogUtil;

class UpgradeNoticeHandler extends Handler {
    final UpgradeManager manager;

    UpgradeNoticeHandler(UpgradeManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            // msg.obj must be a DownloadInfo or null; any other object causes a
            // ClassCastException.
            DownloadInfo info = (DownloadInfo) msg.obj;
            if (info != null) {
                Integer noticeStyle = (Integer) this.manager.noticeStyles.get(info.fileName);
                // Files with no registered style are logged and skipped, so a download must be
                // registered in noticeStyles before its messages have any effect.
                if (noticeStyle == null) {
                    LogUtil.log("UpgradeManager", "noticeStyle is null");
                    return;
                }
                // Notice style 113345 shows a progress dialog, 114455 a notification
                switch (msg.what) {
                    case 11:
                        if (113345 == noticeStyle.intValue()) {
                            UpgradeUi.updateProgressDialog(this.manager.context, info, 11);
                            return;
                        } else if (114455 == noticeStyle.intValue()) {
                            UpgradeUi.updateDownloadNotification(this.manager.context, info, 11);
                            return;
                        } else {
                            // Any other style value shows nothing.
                            return;
                        }
                    case 12:
                        // Code 12 always updates the notification, whatever the style.
                        UpgradeUi.updateDownloadNotification(this.manager.context, info, 12);
                        return;
                    case 13:
                        if (113345 == noticeStyle.intValue()) {
                            UpgradeUi.updateProgressDialog(this.manager.context, info, 13);
                            return;
                        } else if (114455 == noticeStyle.intValue()) {
                            UpgradeUi.updateDownloadNotification(this.manager.context, info, 13);
                            return;
                        } else {
                            return;
                        }
                    // Other codes, such as 14 and 15, are ignored.
                    default:
                        return;
                }
            }
        }
    }
}
