/*
 * Describes one download task: source URL, target directory and file name, byte progress, status,
 * priority, optional part array, and the running task and listener attached to it. The full
 * constructors add a trailing separator to savePath, then turn the int status code into a
 * DownloadStatus. The short constructors fill in defaults for a new task and pass through to them.
 * writeToParcel and DownloadInfoCreator must keep the same field order so instances can cross
 * process or Intent boundaries.
 */
package com.letv.android.client.upgrade.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.letv.android.client.upgrade.core.service.DownloadListener;
import com.letv.android.client.upgrade.core.service.download.DownloadTask;

import java.io.File;

public class DownloadInfo implements Parcelable, Cloneable {

    /**
     * Each status carries an int code. Code 2 is not assigned, so fromCode(2) returns null.
     */
    public enum DownloadStatus {
        TOSTART(0), // 待开始
        STARTED(1), // 开始
        STOPPED(3), // 停止
        FINISHED(4), // 完成
        ERROR(5); // 错误
        private int code = 0;

        private DownloadStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear search over the values. It returns null instead of throwing for an unknown code,
         * and that null ends up in the status field of the constructors.
         */
        public static DownloadStatus fromCode(int code) {
            for (DownloadStatus d : DownloadStatus.values()) {
                if (d.code == code) {
                    return d;
                }
            }
            return null;
        }
    }

    /**
     * Android finds this static field by name when it unparcels a DownloadInfo. The reading logic
     * is in DownloadInfoCreator.
     */
    public static final Parcelable.Creator<DownloadInfo> CREATOR = new DownloadInfoCreator();
    public long taskId;
    public long createTime;
    /**
     * Grows through addDownloadedBytes. Together with totalBytes it gives progress, e.g. 512 of
     * 2048 bytes is 25 percent.
     */
    public long downloadedBytes;
    public long totalBytes;
    public long lastUpdateTime;
    public String name;
    public String fileName;
    public String url;
    public String savePath;
    public DownloadStatus status;
    public int taskType;
    /**
     * Optional per-part state. The convenience constructors pass null, so code reading it must
     * handle a missing array.
     */
    public PartInfo[] parts;
    public int priority;
    public long maxSize;
    /**
     * Runtime links to the executing task and its observer. No constructor sets them, and
     * writeToParcel does not write them.
     */
    public DownloadTask downloadTask = null;
    public DownloadListener downloadListener = null;

    public DownloadInfo() {
    }

    public DownloadInfo(Parcel source) {
    }

    /**
     * Full constructor. savePath must not be null and taskType must not be null (it is unboxed),
     * otherwise a NullPointerException is thrown.
     */
    public DownloadInfo(long taskId, String url, String name, String fileName, String savePath,
            Integer taskType, long createTime, long downloadedBytes, long totalBytes,
            long lastUpdateTime, int status, PartInfo[] parts, int priority) {
        super();

        // Appends the separator only if the path does not already end with one, e.g. "/sdcard/dl"
        // becomes "/sdcard/dl/" while "/sdcard/dl/" is left as is. An empty path gives -1 on both
        // sides and stays empty.
        if (savePath.lastIndexOf(File.separator) != savePath.length() - 1) {
            savePath = savePath + File.separator;
        }
        this.taskId = taskId;
        this.name = name;
        this.fileName = fileName;
        this.savePath = savePath;
        this.taskType = taskType;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        // An unknown code such as 2 makes status null.
        this.status = DownloadStatus.fromCode(status);
        this.parts = parts;
        this.url = url;
        this.priority = priority;
    }

    /**
     * Same path handling and field setup as the constructor above. The four extra strings are
     * accepted but not stored, and priority keeps its default of 0.
     */
    public DownloadInfo(long taskId, String url, String name, String fileName, String savePath,
            Integer taskType, long createTime, long downloadedBytes, long totalBytes,
            long lastUpdateTime, int status, PartInfo[] parts, String extra1, String extra2,
            String extra3, String extra4) {
        super();
        if (savePath.lastIndexOf(File.separator) != savePath.length() - 1) {
            savePath = savePath + File.separator;
        }
        this.taskId = taskId;
        this.name = name;
        this.fileName = fileName;
        this.savePath = savePath;
        this.taskType = taskType;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.status = DownloadStatus.fromCode(status);
        this.parts = parts;
        this.url = url;
    }

    /**
     * Sets up a new task: taskId Long.MAX_VALUE, name equal to the URL, createTime now, zero byte
     * counts, TOSTART status, no parts and priority 0.
     */
    public DownloadInfo(String url, String fileName, String savePath, Integer taskType) {
        this(Long.MAX_VALUE, url, url, fileName, savePath, taskType,
                System.currentTimeMillis(), 0L, 0L, 0L, DownloadStatus.TOSTART.getCode(), null, 0);
    }

    public DownloadInfo(String url, String name, String fileName, String savePath, Integer taskType, String extra1, String extra2, String extra3, String extra4) {
        this(Long.MAX_VALUE, url, name, fileName, savePath, taskType,
                System.currentTimeMillis(), 0L, 0L, 0L, DownloadStatus.TOSTART.getCode(), null, extra1, extra2, extra3 ,extra4);
    }

    public DownloadInfo(String url, String name, String fileName, String savePath,
            Integer taskType, int priority) {
        this(Long.MAX_VALUE, url, name, fileName, savePath, taskType,
                System.currentTimeMillis(), 0L, 0L, 0L, DownloadStatus.TOSTART.getCode(), null, priority);
    }

    /**
     * Shallow copy through Object.clone. The parts array, downloadTask and downloadListener are
     * shared with the original. The catch could only give null if Cloneable were removed from the
     * class.
     */
    public Object clone() {
        DownloadInfo o = null;
        try {
            o = (DownloadInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    // add downloaded bytes
    public synchronized void addDownloadedBytes(int bytes) {
        // Synchronized on this instance so concurrent workers adding chunk sizes don't lose
        // updates. The int argument is widened to long before it is added.
        this.downloadedBytes += bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine fields in a fixed order: taskType, taskId, downloadedBytes, totalBytes, name,
     * fileName, url, savePath, status. DownloadInfoCreator.parseFromParcel reads them in exactly
     * this order, so a change to one needs the same change to the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskType);
        dest.writeLong(taskId);
        dest.writeLong(downloadedBytes);
        dest.writeLong(totalBytes);
        dest.writeString(name);
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeString(savePath);
        // The enum goes through Java serialization. A null status is written as null and comes
        // back as null.
        dest.writeSerializable(this.status);
    }

}
