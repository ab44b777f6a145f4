/*
 * Drives the upgrade user interface: toasts, the upgrade prompt dialog, a download notification or
 * progress dialog, and an alert. All state lives in static fields, so a single notification, toast
 * and progress dialog are shared across the process. showDownloadNotification must run before
 * updateDownloadNotification, and showProgressDialog before updateProgressDialog, because the
 * update methods dereference the fields those set. Status codes 11, 12 and 13 mean downloading,
 * cancelled and completed, according to the code's own labels.
 */
package com.letv.android.client.upgrade.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.letv.android.client.upgrade.bean.DownloadInfo;
import com.letv.android.client.upgrade.bean.UpgradeResponse;
import com.letv.android.client.upgrade.core.dialog.SimpleUpgradeDialog;
import com.letv.android.client.upgrade.core.dialog.UpgradeDialog;

public class UpgradeUi {

    /**
     * A fixed ID lets every notify and cancel call target the same single notification entry.
     */
    public static final int NOTIFICATION_ID = 201422;
    private static ProgressDialog progressDialog;
    private static Toast toast;
    private static Notification notification;
    private static NotificationManager notificationManager;
    private static String appName;

    /**
     * Cancels the previous toast first, so rapid repeated calls replace the message rather than
     * queue up behind it.
     */
    public static void showToast(Context context, int messageId) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
        toast.setText(messageId);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showUpgradeDialog(Activity activity,
                                         UpgradeResponse response,
                                         final ResultCallback finishedCallback,
                                         final ResultCallback cancelCallback,
                                         boolean cancelable,
                                         int dialogStyleCustom, int dialogStyleDefault,
                                         String... str) {
        com.letv.component.log.LogUtil.log("UpgradeUIs", "callDialogMsgPosNegCancel");
        if (activity == null) {
            return;
        }
        // A non-zero custom style selects UpgradeDialog with both style codes; zero selects
        // SimpleUpgradeDialog. Both get the same finished and cancel callbacks.
        if(dialogStyleCustom != 0){
            Dialog dialog = new UpgradeDialog(activity, response, dialogStyleCustom, dialogStyleDefault, cancelable,
                    new DialogButtonListener(finishedCallback, cancelCallback));

            // Showing a dialog on a finishing activity can fail because its window is going away,
            // so the dialog is built but left unshown in that case.
            if (!activity.isFinishing() && !activity.isRestricted()) {
                dialog.show();
            }
        }else{

            com.letv.component.log.LogUtil.log("UpgradeUIs", "new default dialog");
            SimpleUpgradeDialog dialog = new SimpleUpgradeDialog(activity, response, cancelable, new DialogDismissListener(finishedCallback, cancelCallback));
            if (!activity.isFinishing() && !activity.isRestricted()) {
                com.letv.component.log.LogUtil.log("UpgradeUIs", "show dialog");
                dialog.show();
            }
        }
    }

    public static void showDownloadNotification(Context context, String appName) {
        // Rebuilds only when appName differs, ignoring case, from the last one shown; a repeat
        // call for the same name leaves the current notification and its progress untouched.
        if (UpgradeUi.appName == null || !UpgradeUi.appName.equalsIgnoreCase(appName)) {
            UpgradeUi.appName = appName;
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            PendingIntent pendingintent = PendingIntent.getActivity(context, 0,
                    new Intent(), 0);
            // The icon is looked up under the anim resource type, not drawable.
            notification.icon = ResourceIds.getAnimId(context, "upgrade_notification_download");
            notification.tickerText = context.getString(ResourceIds
                    .getStringId(context, "upgrade_update_asynctask_downloading"));
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    ResourceIds.getLayoutId(context, "upgrade_notification_layout"));
            rv.setTextViewText(ResourceIds.getViewId(context, "upgrade_app_name"), appName);
            rv.setTextViewText(ResourceIds.getViewId(context, "upgrade_progress_text"), "0%");
            // Max 100 and starting value 0, matching the percent that getProgressPercent returns.
            rv.setProgressBar(ResourceIds.getViewId(context, "upgrade_progress_value"), 100, 0, false);
            notification.contentView = rv;
            notification.contentIntent = pendingintent;
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Status codes other than 11, 12 and 13 are ignored. notification and notificationManager are
     * null until showDownloadNotification has run.
     */
    public static void updateDownloadNotification(Context context, DownloadInfo downloadInfo, int statusCode) {
        switch (statusCode) {
            // downloading
            case 11:
                int i = getProgressPercent(downloadInfo);
                notification.contentView.setViewVisibility(ResourceIds.getViewId(context, "upgrade_progress_value"), View.VISIBLE);
                // During download, the title line shows downloadInfo.fileName in place of the app
                // name.
                notification.contentView.setTextViewText(ResourceIds.getViewId(context, "upgrade_app_name"), downloadInfo.fileName);
                notification.contentView.setProgressBar(ResourceIds.getViewId(context, "upgrade_progress_value"), 100, i, false);
                notification.contentView.setTextViewText(ResourceIds.getViewId(context, "upgrade_progress_text"), i + "%");
                notificationManager.notify(NOTIFICATION_ID, notification);
                break;
            // cancelled
            case 12:
                notificationManager.cancel(NOTIFICATION_ID);
                break;
            // download completed
            case 13:
                // The old entry is cancelled before the completed version, with its new icon and
                // ticker, is posted under the same ID.
                notificationManager.cancel(NOTIFICATION_ID);
                notification.icon = ResourceIds.getDrawableId(context, "upgrade_notification01");
                notification.tickerText = context.getString(ResourceIds.getStringId(context, "upgrade_update_finish"));
                notification.contentView.setProgressBar(ResourceIds.getViewId(context, "upgrade_progress_value"), 100, 100, false);
                notification.contentView.setTextViewText(ResourceIds.getViewId(context, "upgrade_progress_text"), context.getString(ResourceIds.getStringId(context, "upgrade_update_finish_install")));
                // The bar is hidden on completion, leaving the install message as the only status
                // text.
                notification.contentView.setViewVisibility(ResourceIds.getViewId(context, "upgrade_progress_value"), View.GONE);
                notificationManager.notify(NOTIFICATION_ID, notification);
                break;
        }
    }

    /**
     * Casts context to Activity, so any other kind of context throws ClassCastException. The
     * dialog ignores back presses and outside touches, and only updateProgressDialog with status
     * 13 dismisses it. Each call overwrites the static field, dropping the reference to any
     * earlier dialog.
     */
    public static void showProgressDialog(Context context, String appName) {
        progressDialog = new ProgressDialog((Activity) context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(ResourceIds.getStringId(context, "upgrade_dialog_default_title"));
        progressDialog.setIcon(ResourceIds.getDrawableId(context, "upgrade_dialog_icon"));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setMessage(context.getResources().getString
                (ResourceIds.getStringId(context, "upgrade_updatedownload_asynctask"), appName));
        progressDialog.show();
    }

    /**
     * Only codes 11 and 13 act here; any other code leaves the dialog as it is.
     */
    public static void updateProgressDialog(Context context, DownloadInfo downloadInfo, int statusCode) {
        switch (statusCode) {
            // downloading
            case 11:
                int i = getProgressPercent(downloadInfo);
                progressDialog.setProgress(i);
                break;
            // download completed
            case 13:
                progressDialog.dismiss();
                break;
        }
    }

    /**
     * Multiplies by 100L before dividing, so the arithmetic is done in long and small ratios do
     * not truncate to 0. For example, 512 of 2048 bytes gives 51200 / 2048 = 25. A zero total
     * returns 0 instead of dividing by zero.
     */
    protected static int getProgressPercent(DownloadInfo downloadInfo) {
        if (downloadInfo.totalBytes != 0) {
            return (int) (downloadInfo.downloadedBytes * 100L / downloadInfo.totalBytes);
        }
        return 0;
    }

    /**
     * Builds a one-button alert with the default title, icon and message, with listener attached
     * to the OK button. It is shown under the same finishing and restricted check as the upgrade
     * dialog.
     */
    public static void showAlertDialog(Activity activity, DialogInterface.OnClickListener listener) {
        if (activity == null) {
            return;
        }
        Dialog alertDialog = new AlertDialog.Builder(activity).
                setTitle(activity.getString(ResourceIds.getStringId(activity, "upgrade_dialog_default_title"))).
                setIcon(ResourceIds.getDrawableId(activity, "upgrade_dialog_icon")).
                setMessage(ResourceIds.getStringId(activity, "upgrade_dialog_default_msg")).
                setPositiveButton(ResourceIds.getStringId(activity, "upgrade_dialog_default_ok"), listener).
                create();
        if (!activity.isFinishing() && !activity.isRestricted()) {
            alertDialog.show();
        }
    }

    /**
     * Receives an int result; showUpgradeDialog passes one instance for the finished case and one
     * for the cancel case to the dialog listeners.
     */
    public static interface ResultCallback {
        public void onResult(int result);
    }

}
