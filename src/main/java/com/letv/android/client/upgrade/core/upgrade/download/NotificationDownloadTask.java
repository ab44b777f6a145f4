/*
 * Downloads the installer over HTTP into savePath while a status-bar notification with id 2236
 * shows progress, then hands off to NotificationDownloadHandler. The static downloadState tracks
 * the download across instances: download sets STATE_UN_COMPLETE, a finished download sets
 * STATE_COMPLETE, and the handler's failure message resets it to STATE_NOT_STARTED.
 * DownloadCheckListener reads this state to refuse a second start. onPreExecute posts the
 * notification, the read loop updates progress, and onPostExecute chooses success or failure by
 * whether progress reached 100.
 */
package com.letv.android.client.upgrade.core.upgrade.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.widget.RemoteViews;

import com.letv.android.client.upgrade.utils.ResourceIds;
import com.letv.component.core.async.LetvSimpleAsyncTask;
import com.letv.component.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通知栏显示进度的apk下载
 * 
 */
public class NotificationDownloadTask extends LetvSimpleAsyncTask<Integer, Void> {

    public static final int STATE_NOT_STARTED = 2;
    public static final int STATE_UN_COMPLETE = 0;
    public static final int STATE_COMPLETE = 1;
    public static int downloadState = STATE_NOT_STARTED; // 当前APK文件下载状态
    public static final int NOTIFICATION_ID = 2236;

    private static final String TAG = "UpgradeDownloadAsyncTask";
    /**
     * The last percent pushed to the notification; together with the +2 margin it limits
     * notification redraws.
     */
    private int lastNotifiedProgress;
    public int downloadedBytes = 0; // 已经下载完成大小
    public int progress; // 进度
    static public int activeTasks = 0;
    String apkName = "LetvAndroidChient.apk"; // 更新文件名
    /**
     * Marked volatile so that a cancel3 call from another thread is seen by the read loop between
     * chunks.
     */
    private volatile boolean running = true;

    /**
     * Built in the constructor and reused for every update, so all handler messages edit this same
     * notification.
     */
    Notification notification;
    NotificationManager notificationManager;

    /**
     * Created with the task, so its messages are handled on the looper of the thread that
     * constructs the task.
     */
    private Handler handler = new NotificationDownloadHandler(this);

    /**
     * 参数未初始化时抛出的异常
     * 
     * 
     */
    public static class NotificationParamException extends Exception {
        private static final long serialVersionUID = 1L;

        @Override
        public void printStackTrace() {
            System.err.println("Updata fail , parameters not initialized");
        }
    }

    private String url;
    private String versionName;
    String savePath;
    Activity activity;

    private UpdateCallback callback;

    /**
     * 构造函数，运行一些初始化工作
     */
    public NotificationDownloadTask(Activity activity, String url, String versionInfo, UpdateCallback callback,
            String savePath) throws NotificationParamException {
        if (url == null || url.length() <= 0 || activity == null) {
            throw new NotificationParamException();
        }
        this.url = url;
        this.versionName = versionInfo;
        this.activity = activity;
        // The system notification service and a blank Notification are obtained here; onPreExecute
        // fills the notification in.
        this.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notification = new Notification();
        this.callback = callback;
        this.savePath = savePath;
    }

    /**
     * 停止下载
     */
    public void cancel3() {
        this.running = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        this.notification.icon = ResourceIds.getAnimId(activity, "upgrade_notification_download");
        this.notification.tickerText = activity.getApplicationContext().getString(
                ResourceIds.getStringId(activity, "upgrade_update_asynctask_downloading"));
        this.notification.flags = Notification.FLAG_AUTO_CANCEL;

        RemoteViews rv = new RemoteViews(activity.getPackageName(),
                ResourceIds.getLayoutId(activity, "upgrade_notification_layout"));
        // The title shows the version text passed in as versionInfo, after a fixed label.
        rv.setTextViewText(ResourceIds.getViewId(activity, "upgrade_app_name"), "letv v" + this.versionName);
        rv.setTextViewText(ResourceIds.getViewId(activity, "upgrade_progress_text"), "0%");
        rv.setProgressBar(ResourceIds.getViewId(activity, "upgrade_progress_value"), 100, 0, false);
        this.notification.contentView = rv;
        this.notification.contentIntent = pendingIntent;

        // Posted under the literal 2236, the same value as NOTIFICATION_ID, which the handler uses
        // to update and cancel this notification.
        this.notificationManager.notify(2236, this.notification);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Progress must exceed the last notified value by more than 2: from 10, the next redraw
        // happens only once progress reaches 13 or more.
        if ((this.notification != null) && (progress > lastNotifiedProgress + 2)) {
            lastNotifiedProgress = progress;
            this.handler.sendEmptyMessage(0);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected Void download() {
        // Marked as in progress before any network work, so a check listener that runs meanwhile
        // refuses a second start.
        downloadState = STATE_UN_COMPLETE;
        if ((this.savePath == null) || ("".equalsIgnoreCase(this.savePath))) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                this.savePath = this.activity.getDir("updata", Context.MODE_WORLD_READABLE)
                        .getPath();
            } else {
                this.savePath = Environment.getExternalStorageDirectory().getPath();
            }
        }
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setAllowUserInteraction(true);
            int fileTotalSize = connection.getContentLength();
            input = connection.getInputStream();
            File file = new File(this.savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File APKFile = new File(this.savePath + File.separator + this.apkName);
            if (APKFile.exists() && APKFile.isFile()) {
                APKFile.delete();
            }
            output = new FileOutputStream(APKFile);
            int len = 0;
            byte[] buffer = new byte[1024 * 1024];
            // 已经下载完成大小
            int downloadedBytesBak = this.downloadedBytes;
            while (running) {
                publishProgress(progress);
                len = input.read(buffer);
                if (len == -1) {
                    // Unlike ApkDownloadTask, only a negative content length, meaning unknown,
                    // counts as complete at end of stream; a known length that the stream falls
                    // short of leaves progress under 100.
                    if (fileTotalSize < 0) {
                        progress = 100;
                    }
                    publishProgress(progress);
                    break;
                }
                output.write(buffer, 0, len);
                downloadedBytesBak += len;
                // Example: 3,145,728 of 12,582,912 bytes gives (int) 25.0 = 25; the float math
                // avoids int overflow of downloaded * 100.
                progress = (int) (downloadedBytesBak * 100.0F / fileTotalSize);
                if (downloadedBytesBak == fileTotalSize) {
                    progress = 100;
                    publishProgress(progress);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are logged and swallowed; onPostExecute then decides the outcome from
            // progress alone.
            LogUtil.log("UpgradeDownloadAsyncTask", "host down error");
        } finally {
            ApkDownloadTask.closeQuietly(input);
            ApkDownloadTask.closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (progress == 100) {
            // chmod 644 makes the saved file readable by all users before the handler opens it for
            // install.
            String str[] = { "chmod", "644", this.savePath + "/" + this.apkName };
            ProcessBuilder processBuilder = new ProcessBuilder(str);
            try {
                processBuilder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.handler.sendEmptyMessage(1);
            // STATE_COMPLETE is set after message 1 is queued, and it lets a later check start a
            // fresh download.
            downloadState = STATE_COMPLETE;
        } else {
            // Any shortfall, including a cancel3 stop or a caught error, goes to message 2, where
            // the handler resets downloadState.
            this.handler.sendEmptyMessage(2);
        }
    }
}
