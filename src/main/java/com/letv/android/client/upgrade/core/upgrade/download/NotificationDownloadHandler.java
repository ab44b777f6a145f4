/*
 * Applies NotificationDownloadTask events on the handler's thread through the shared notification.
 * Message 0 redraws the progress bar and the percent text. Message 1 switches the notification to
 * a finished state and opens the installer. Message 2 removes the notification and resets the
 * shared download state so another download can start.
 */
package com.letv.android.client.upgrade.core.upgrade.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.letv.android.client.upgrade.utils.ResourceIds;

import java.io.File;

class NotificationDownloadHandler extends Handler {
    final NotificationDownloadTask owner;

    NotificationDownloadHandler(NotificationDownloadTask downloadTask) {
        this.owner = downloadTask;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: {
            // The bar's maximum is 100, matching the percent scale of progress.
            owner.notification.contentView.setProgressBar(ResourceIds.getViewId(owner.activity, "upgrade_progress_value"), 100,
                    owner.progress, false);
            owner.notification.contentView.setTextViewText(ResourceIds.getViewId(owner.activity, "upgrade_progress_text"),
                    owner.progress + "%");
            owner.notificationManager.notify(NotificationDownloadTask.NOTIFICATION_ID, owner.notification);
            break;
        }
        case 1: {
            // The notification is cancelled and posted again under the same id, now with the
            // finished icon, ticker and text and with the progress bar hidden.
            owner.notificationManager.cancel(NotificationDownloadTask.NOTIFICATION_ID);
            owner.notification.icon = ResourceIds.getDrawableId(owner.activity, "upgrade_notification01");
            owner.notification.tickerText = owner.activity
                    .getString(ResourceIds.getStringId(owner.activity, "upgrade_update_finish"));
            owner.notification.contentView.setProgressBar(ResourceIds.getViewId(owner.activity, "upgrade_progress_value"), 100,
                    100, false);
            owner.notification.contentView.setTextViewText(ResourceIds.getViewId(owner.activity, "upgrade_progress_text"),
                    owner.activity.getString(ResourceIds.getStringId(owner.activity, "upgrade_update_finish_install")));
            owner.notification.contentView.setViewVisibility(ResourceIds.getViewId(owner.activity, "upgrade_progress_value"),
                    View.GONE);
            owner.notificationManager.notify(NotificationDownloadTask.NOTIFICATION_ID, owner.notification);
            Intent notificationIntent = new Intent();
            notificationIntent.setAction("android.intent.action.VIEW");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setDataAndType(Uri.fromFile(new File(new StringBuilder(String.valueOf(owner.savePath)).append("/")
                    .append(owner.apkName).toString())), "application/vnd.android.package-archive");
            // Unlike ApkDownloadHandler, this starts the installer without a request code, so no
            // install result comes back to the activity.
            owner.activity.startActivity(notificationIntent);
            break;
        }
        case 2:
            owner.notificationManager.cancel(NotificationDownloadTask.NOTIFICATION_ID);
            // Resetting to STATE_NOT_STARTED lets DownloadCheckListener accept a new download
            // after a failed or stopped one.
            NotificationDownloadTask.downloadState = NotificationDownloadTask.STATE_NOT_STARTED;
            break;
        default:
            break;
        }
    }
}
