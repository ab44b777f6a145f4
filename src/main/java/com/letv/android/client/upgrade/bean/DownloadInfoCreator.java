/*
 * Rebuilds DownloadInfo objects from a Parcel for the Parcelable framework and allocates typed
 * arrays on request. The public methods just pass on to the helpers below.
 */
package com.letv.android.client.upgrade.bean;

import android.os.Parcel;
import android.os.Parcelable;

class DownloadInfoCreator implements Parcelable.Creator<DownloadInfo> {

    @Override
    public DownloadInfo createFromParcel(Parcel source) {
        return this.parseFromParcel(source);
    }

    @Override
    public DownloadInfo[] newArray(int size) {
        return this.createArray(size);
    }

    /**
     * Builds the object with the empty constructor, so the savePath separator rule is not applied
     * again. Fields that were never parcelled, such as parts, priority and the times, keep their
     * defaults.
     */
    public DownloadInfo parseFromParcel(Parcel source) {
        // The reads below must follow the write order of DownloadInfo.writeToParcel exactly, or
        // each later value is read from the wrong position.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.taskType = source.readInt();
        downloadInfo.taskId = source.readLong();
        downloadInfo.downloadedBytes = source.readLong();
        downloadInfo.totalBytes = source.readLong();
        downloadInfo.name = source.readString();
        downloadInfo.fileName = source.readString();
        downloadInfo.url = source.readString();
        downloadInfo.savePath = source.readString();
        // The cast works because writeToParcel stored the same enum with writeSerializable.
        downloadInfo.status = (DownloadInfo.DownloadStatus) source.readSerializable();
        return downloadInfo;
    }

    public DownloadInfo[] createArray(int size) {
        return new DownloadInfo[size];
    }

}
