/*
 * Downloads one inclusive byte range of a file over HTTP and writes it into the matching region of
 * a shared local file. Each pass of the loop derives its start offset from partInfo's firstByte
 * plus downloaded, so a retry picks up where the last one stopped. Each chunk written advances
 * partInfo.downloaded and reports its size to downloadInfo, which collects progress across parts.
 * partInfo.cancelled is checked before each pass and each chunk, so a cancel stops the part within
 * one buffer.
 */
package com.letv.android.client.upgrade.core.service.download;

import android.content.Context;

import com.letv.android.client.upgrade.bean.DownloadInfo;
import com.letv.android.client.upgrade.bean.PartInfo;
import com.letv.android.client.upgrade.utils.LetvUtil;
import com.letv.component.log.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one byte range of a shared target file, resuming from partInfo.downloaded a second
 * after each failure until the range is done, the part is cancelled, or MAX_FAILURES failures
 * in a row bring no byte.
 */
public class FilePartDownloader implements Runnable {
    private static final String TAG = "FilePartDownloader";
    /**
     * A failure only counts toward this limit when it brings no new byte; any progress resets the
     * count to 1.
     */
    private static final int MAX_FAILURES = 5;
    public PartInfo partInfo;
    public DownloadInfo downloadInfo;
    private URL url;
    private File targetFile;
    private Context context;

    public FilePartDownloader(PartInfo partInfo, DownloadInfo downloadInfo, URL url, File targetFile, Context context) {
        this.partInfo = partInfo;
        this.downloadInfo = downloadInfo;
        this.url = url;
        this.targetFile = targetFile;
        this.context = context;
    }

    @Override
    public void run() {
        boolean finish = false;
        RandomAccessFile raf = null;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        int failures = 0;
        // Baseline for spotting progress between failures; it starts at any progress already
        // recorded, so an earlier partial run is not counted as new progress.
        long downloadedAtFailure = partInfo.downloaded;
        while (!finish && !partInfo.cancelled) {
            try {
                int n;
                final long firstByte = partInfo.firstByte;
                final long downloaded = partInfo.downloaded;
                // Absolute file offset to resume at, e.g. firstByte 1000 and downloaded 200 give
                // 1200.
                long started = firstByte + downloaded;
                LogUtil.log("FilePartDownloader", Thread.currentThread().getId() + ">info.firstByte:" + firstByte
                        + ",info.downloaded:" + downloaded + ",info.lastByte:" + partInfo.lastByte + "---" + partInfo.partId
                        + "___________________" + targetFile.getName() + "--" + partInfo.partId);
                LogUtil.log("FilePartDownloader", Thread.currentThread().getId() + ">info.started:" + (firstByte + downloaded)
                        + "---" + partInfo.partId + "_____________" + targetFile.getName() + "--" + partInfo.partId);
                // Mode "rw" creates the file if it is missing; each part seeks to and writes only
                // its own range.
                raf = new RandomAccessFile(targetFile, "rw");
                raf.seek(firstByte + downloaded);
                LogUtil.log("FilePartDownloader", Thread.currentThread().getId() + ">raf.getFilePointer after seek:"
                        + raf.getFilePointer() + "---" + partInfo.partId + "_____________" + targetFile.getName() + "--"
                        + partInfo.partId);
                // When started is past lastByte the range is already complete, so no request is
                // made; raf is closed below and the loop breaks with finish still false.
                if (started <= partInfo.lastByte) {
                    conn = (HttpURLConnection)LetvUtil.openConnection(this.url, context);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("User-Agent", DownloadTask.userAgent);
                    // The range is inclusive at both ends; with started 1200 and lastByte 1999 it
                    // asks for the 800 bytes numbered 1200 through 1999.
                    conn.setRequestProperty("Range", "bytes=" + (started) + "-" + partInfo.lastByte);
                    conn.connect();
                    inputStream = conn.getInputStream();
                    byte buffer[] = new byte[1024];
                    // n starts at 0, so the first write is empty and reading begins on the next
                    // step; the loop stops at end of stream (-1) or when the part is cancelled.
                    for (n = 0; n != -1 && !partInfo.cancelled; n = inputStream.read(buffer)) {
                        raf.write(buffer, 0, n);
                        // Progress is recorded after each write, so a later exception resumes
                        // exactly after the last byte written.
                        partInfo.downloaded += (long) n;
                        downloadInfo.addDownloadedBytes(n);
                    }
                    inputStream.close();
                    raf.close();
                    conn.disconnect();
                    // A cancel during the read leaves finish false; the continue then reaches the
                    // loop test, which ends the loop on cancelled.
                    if (!partInfo.cancelled)
                        finish = true;
                    continue;
                }
                raf.close();
            } catch (Exception e) {
                // Cleanup runs for whichever resources were opened before the failure; an error
                // while closing is only logged and does not stop the retry logic.
                try {
                    if (raf != null) {
                        LogUtil.log("FilePartDownloader", Thread.currentThread().getId() + ">info.started in Exception:"
                                + (partInfo.firstByte + partInfo.downloaded) + "---" + partInfo.partId + "__________"
                                + targetFile.getName() + "--" + partInfo.partId);
                        LogUtil.log("FilePartDownloader",
                                Thread.currentThread().getId() + ">raf.getFilePointer in Exception:"
                                        + raf.getFilePointer() + "---" + partInfo.partId
                                        + "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014"
                                        + targetFile.getName() + "--" + partInfo.partId);
                    }
                    if (inputStream != null)
                        inputStream.close();
                    if (conn != null)
                        conn.disconnect();
                    if (raf != null)
                        raf.close();
                } catch (Exception e2) {
                    LogUtil.log("FilePartDownloader", "FilePartDownload Close Exception:" + e2);
                    LogUtil.log("FilePartDownloader", "FilePartDownload Close Exception:"
                            + ((e2 != null) ? e2.getMessage() : "null") + "____________" + targetFile.getName() + "--"
                            + partInfo.partId);
                    if ((e != null) && (LogUtil.isDebug()))
                        e2.printStackTrace();
                }
                LogUtil.log("FilePartDownloader", "FilePartDownload Exception:" + e);
                LogUtil.log("FilePartDownloader", Thread.currentThread().getId() + ">FilePartDownload Exception:"
                        + e.getClass().getSimpleName() + "---" + partInfo.partId + "____________" + targetFile.getName()
                        + "--" + partInfo.partId);
                if ((e != null) && (LogUtil.isDebug()))
                    e.printStackTrace();
                // While not cancelled, a failure retries from the updated offset a second later;
                // failures that bring no byte count up to MAX_FAILURES, then the part ends unfinished.
                failures = partInfo.downloaded > downloadedAtFailure ? 1 : failures + 1;
                downloadedAtFailure = partInfo.downloaded;
                if (!partInfo.cancelled && failures < MAX_FAILURES) {
                    try {
                        // An interrupt during this pause ends the part at once, without retrying.
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        break;
                    }
                    continue;
                }
            }
            // Nothing left to fetch for this part, or it was cancelled.
            break;
        }
        // Both outcome logs below test only cancelled, so a part that stopped after reaching the
        // failure limit still takes the second branch.
        LogUtil.log("FilePartDownloader", Thread.currentThread().getId() + ">FilePartDownloader:info.cancelled:"
                + partInfo.cancelled + ",finish:" + finish + "_____________" + targetFile.getName() + "--" + partInfo.partId);
        if (partInfo.cancelled) {
            LogUtil.log("FilePartDownloader", "Thread #" + Thread.currentThread().getId() + ">info.firstByte:"
                    + partInfo.firstByte + ",info.downloaded:" + partInfo.downloaded + ",info.lastByte:" + partInfo.lastByte
                    + " info.cancelled " + "__________" + targetFile.getName() + "--" + partInfo.partId);
        } else
            LogUtil.log("FilePartDownloader", "Thread #" + Thread.currentThread().getId() + ">info.firstByte:"
                    + partInfo.firstByte + ",info.downloaded:" + partInfo.downloaded + ",info.lastByte:" + partInfo.lastByte
                    + " successfully" + "_________" + targetFile.getName() + "--" + partInfo.partId);
    }
}
