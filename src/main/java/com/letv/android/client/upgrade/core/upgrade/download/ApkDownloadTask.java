/*
 * Downloads the installer over HTTP into savePath while a non-cancellable dialog shows progress,
 * then hands off to ApkDownloadHandler. onPreExecute builds the dialog and download streams the
 * response to a file, updating progress. onProgressUpdate forwards only increases to the handler.
 * onPostExecute picks success or failure by whether progress reached 100. cancel2 stops the read
 * loop between chunks, which leads to the failure path.
 */
package com.letv.android.client.upgrade.core.upgrade.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.letv.android.client.upgrade.core.upgrade.UpgradeCallback;
import com.letv.android.client.upgrade.utils.ResourceIds;
import com.letv.component.core.async.LetvSimpleAsyncTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * apk下载
 */
public class ApkDownloadTask extends LetvSimpleAsyncTask<Integer, Void> {
    // 安装apk的请求码
    public static final int REQUEST_CODE_INSTALL = 100;
    private int lastProgress;
    public int downloadedBytes = 0; // 已经下载完成大小
    public int progress; // 进度
    static public int activeCount = 0;
    String apkName = "LetvAndroidChient.apk"; // 更新文件名
    /**
     * Marked volatile so that a cancel2 call from another thread is seen by the read loop.
     */
    private volatile boolean running = true;
    ProgressDialog progressDialog = null;

    UpgradeCallback upgradeInfo = null;

    /**
     * apk下载时更新
     */
    private Handler handler = new ApkDownloadHandler(this);

    public static class ApkParamException extends Exception {
        private static final long serialVersionUID = 1L;

        @Override
        public void printStackTrace() {
            System.err.println("Updata fail , parameters not initialized");
        }
    }

    private String url;
    private String versionInfo;
    String savePath;
    Activity activity;
    private UpdateCallback callback;

    public ApkDownloadTask(Activity activity, String url, String versionInfo,
            UpdateCallback updateCallback, String savePath, UpgradeCallback upgradeCallback)
            throws ApkParamException {
        // The check runs at construction, so a missing URL or activity fails before any dialog is
        // shown or any download begins.
        if (url == null || url.length() <= 0 || activity == null) {
            throw new ApkParamException();
        }
        this.url = url;
        this.versionInfo = versionInfo;
        this.activity = activity;
        this.callback = updateCallback;
        this.savePath = savePath;
        this.upgradeInfo = upgradeCallback;
    }

    /**
     * 停止下载
     */
    public void cancel2() {
        running = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(ResourceIds.getStringId(activity, "upgrade_dialog_default_title"));
        progressDialog.setIcon(ResourceIds.getDrawableId(activity, "upgrade_dialog_icon"));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setMessage(activity.getApplicationContext().getString(
                ResourceIds.getStringId(activity, "upgrade_updatedownload_asynctask")));
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only strictly larger values pass, so the repeated publish of the same value at the top
        // of each loop iteration sends nothing.
        if (progress > lastProgress) {
            lastProgress = progress;
            handler.sendEmptyMessage(0);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected Void download() {
        // With no save path, the download goes to external storage when it is mounted, otherwise
        // to the app's private "updata" directory.
        if (savePath == null || "".equalsIgnoreCase(savePath)) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                savePath = this.activity.getDir("updata", Context.MODE_WORLD_READABLE)
                        .getPath();
            } else {
                savePath = Environment.getExternalStorageDirectory().getPath();
            }
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fileOS = null;
        try {
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setAllowUserInteraction(true);
            int fileTotalSize = conn.getContentLength(); // 文件大小
            is = conn.getInputStream();
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File APKFile = new File(this.savePath + File.separator + this.apkName);
            // Every download uses the fixed name apkName, so a previous copy at that path is
            // deleted first.
            if (APKFile.exists() && APKFile.isFile()) {
                APKFile.delete();
            }
            fileOS = new FileOutputStream(APKFile);
            int len = 0;
            byte[] buffered = new byte[1024 * 10];
            int downloadedBytesBak = this.downloadedBytes;
            while (running) {
                publishProgress(progress);
                len = is.read(buffered);
                if (len == -1) {
                    // At end of stream, a missing or zero content length counts as complete; with
                    // a known length, a short stream leaves progress under 100, which
                    // onPostExecute treats as failure.
                    if (fileTotalSize <= 0) {
                        progress = 100;
                    }
                    publishProgress(progress);
                    break;
                }
                fileOS.write(buffered, 0, len);
                downloadedBytesBak += len;
                // Example: 5,242,880 of 10,485,760 bytes gives 50. The float math keeps downloaded
                // * 100 from overflowing int for files above about 21 MB.
                progress = (int) (((float) downloadedBytesBak * 100) / fileTotalSize);
                if (downloadedBytesBak == fileTotalSize) {
                    progress = 100;
                    publishProgress(progress);
                    break;
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed; onPostExecute then decides the outcome from the
            // progress value alone.
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(fileOS);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Closes a stream if present and prints any close error instead of throwing it, so the finally
     * block still disconnects; NotificationDownloadTask reuses this helper.
     */
    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (progress == 100) {
            // chmod 644 makes the saved file readable by all users before message 1 asks the
            // system to open it for install.
            String str[] = { "chmod", "644", this.savePath + "/" + this.apkName };
            ProcessBuilder processBuilder = new ProcessBuilder(str);
            try {
                processBuilder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        } else {
            // Any outcome short of 100, including a cancel2 stop or a caught error, sends message
            // 2.
            handler.sendEmptyMessage(2);
        }
    }
}
