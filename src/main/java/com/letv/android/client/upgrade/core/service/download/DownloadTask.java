package com.letv.android.client.upgrade.core.service.download;

import android.content.Context;

import com.letv.android.client.upgrade.bean.DownloadInfo;
import com.letv.android.client.upgrade.bean.DownloadInfo.DownloadStatus;
import com.letv.android.client.upgrade.bean.PartInfo;
import com.letv.android.client.upgrade.core.service.DownloadListenerHub;
import com.letv.android.client.upgrade.utils.LetvUtil;
import com.letv.component.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个文件的分段下载：把文件分成 threadCount 段，每段由一个 FilePartDownloader 线程下载，
 * 暂停后再开始时从每段已下载的位置继续。
 */
public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";
    public static String userAgent = "Mozilla/5.0 (Linux; Android) AppUpgrade";
    private final Context context;
    private final DownloadInfo info;
    private final int threadCount;
    private volatile boolean cancelled;

    public DownloadTask(Context context, DownloadInfo info, int threadCount) {
        this.context = context;
        this.info = info;
        this.threadCount = Math.max(1, threadCount);
    }

    /** 停止下载，已下载的部分保留 */
    public void cancel() {
        cancelled = true;
        if (info.parts != null) {
            for (PartInfo part : info.parts) {
                part.cancelled = true;
            }
        }
    }

    @Override
    public void run() {
        try {
            URL url = new URL(info.url);
            File dir = new File(info.savePath);
            dir.mkdirs();
            File target = new File(dir, info.fileName);
            if (info.parts == null) {
                info.totalBytes = contentLength(url);
                info.parts = split(info.totalBytes, threadCount);
                info.downloadedBytes = 0;
            }
            info.status = DownloadStatus.STARTED;
            DownloadListenerHub.started(info);
            Thread[] threads = new Thread[info.parts.length];
            for (int i = 0; i < threads.length; i++) {
                info.parts[i].cancelled = cancelled;
                if (cancelled) {
                    info.parts[i].cancelled = true;
                }
                threads[i] = new Thread(new FilePartDownloader(info.parts[i], info, url, target, context));
                threads[i].start();
            }
            for (Thread thread : threads) {
                while (thread.isAlive()) {
                    thread.join(500);
                    info.lastUpdateTime = System.currentTimeMillis();
                    DownloadListenerHub.progress(info);
                }
            }
            if (cancelled) {
                info.status = DownloadStatus.STOPPED;
                DownloadListenerHub.cancelled(info);
            } else if (info.downloadedBytes >= info.totalBytes) {
                info.status = DownloadStatus.FINISHED;
                DownloadListenerHub.finished(info);
            } else {
                info.status = DownloadStatus.ERROR;
                DownloadListenerHub.updated(info);
            }
        } catch (Exception e) {
            LogUtil.log(TAG, "download failed: " + e);
            info.status = DownloadStatus.ERROR;
            DownloadListenerHub.updated(info);
        }
    }

    private long contentLength(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) LetvUtil.openConnection(url, context);
        try {
            conn.setRequestMethod("HEAD");
            conn.setRequestProperty("User-Agent", userAgent);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            long length = conn.getContentLength();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || length <= 0) {
                throw new IOException("no length for " + url + ": HTTP " + conn.getResponseCode());
            }
            return length;
        } finally {
            conn.disconnect();
        }
    }

    /** 例：10 字节分 3 段为 [0,3] [4,7] [8,9] */
    static PartInfo[] split(long total, int count) {
        long size = (total + count - 1) / count;
        int n = (int) ((total + size - 1) / size);
        PartInfo[] parts = new PartInfo[n];
        for (int i = 0; i < n; i++) {
            parts[i] = new PartInfo(i, i * size, Math.min(total, (i + 1) * size) - 1);
        }
        return parts;
    }
}
