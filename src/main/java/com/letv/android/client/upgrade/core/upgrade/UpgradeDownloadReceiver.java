/*
 * Listens for download-list broadcasts and forwards each download state change, with its
 * DownloadInfo, as a Message to the Handler given at construction. handleIntent maps the intent's
 * type extra to a message code. Type 1 also checks free SD card space and stops the local download
 * service when space runs short. Messages are dropped when no handler was supplied.
 */
package com.letv.android.client.upgrade.core.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.letv.android.client.upgrade.bean.DownloadInfo;
import com.letv.android.client.upgrade.core.service.DownloadFunction;
import com.letv.android.client.upgrade.utils.LetvUtil;
import com.letv.android.client.upgrade.utils.ResourceIds;

public class UpgradeDownloadReceiver extends BroadcastReceiver {
    private Handler handler = null;

    public UpgradeDownloadReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    private void handleIntent(Context context, Intent intent) {
        int type;
        // A null intent is ignored, and intents with other actions fall through without effect.
        if (intent == null) {
            return;
        }
        if (intent.getAction().equals("com.letv.android.client.appupgrade.download.list")) {
            // Types 0, 1, 2 and 3 map to codes 11, 13, 15 and 12; types 6 and 8 both map to 14,
            // and any other type, including the -1 default, sends nothing.
            type = intent.getIntExtra("type", -1);
            DownloadInfo downloadInfo = (DownloadInfo) intent.getParcelableExtra("info");
            switch (type) {
                case 0:
                    sendDownloadMessage(downloadInfo, 11);
                    return;
                case 1:
                    sendDownloadMessage(downloadInfo, 13);
                    // Without an SD card the space check is skipped, and the message already sent
                    // stands.
                    if (!LetvUtil.hasSdcard()) {
                        return;
                    }
                    // Warn and stop when less than 50 MB remain on the SD card
                    if (LetvUtil.getSdcardAvailableSize(context.getApplicationContext()) < 52428800L) {
                        Toast.makeText(context, ResourceIds.getStringId(context, "upgrade_toast_sdcard_lower"), Toast.LENGTH_LONG).show();
                        // The message with code 13 has already gone out before the service is
                        // stopped.
                        DownloadFunction.getInstance(context).toggleLocalService(false, true);
                        return;
                    }
                    return;
                case 2:
                    sendDownloadMessage(downloadInfo, 15);
                    return;
                case 3:
                    sendDownloadMessage(downloadInfo, 12);
                    return;
                case 6:
                    sendDownloadMessage(downloadInfo, 14);
                    return;
                case 8:
                    sendDownloadMessage(downloadInfo, 14);
                    return;
                default:
                    return;
            }
        }
    }

    public void sendDownloadMessage(DownloadInfo downloadInfo, int what) {
        // Message.obtain takes a message from the shared pool; it is built even when handler is
        // null and is then simply not sent.
        Message message = Message.obtain();
        message.obj = downloadInfo;
        message.what = what;
        if (this.handler != null) {
            this.handler.sendMessage(message);
        }
    }
}
