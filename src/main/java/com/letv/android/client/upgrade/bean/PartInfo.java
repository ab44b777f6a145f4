package com.letv.android.client.upgrade.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分段下载中的一段：文件中 [firstByte, lastByte] 的字节
 */
public class PartInfo implements Parcelable {

    public static final Parcelable.Creator<PartInfo> CREATOR = new PartInfoCreator();
    public long rowId;
    public int partId;
    public long firstByte;
    public long lastByte;
    public long downloaded;
    public volatile boolean cancelled;

    public PartInfo(int partId, long firstByte, long lastByte) {
        this.partId = partId;
        this.firstByte = firstByte;
        this.lastByte = lastByte;
    }

    public PartInfo(Parcel in) {
        rowId = in.readLong();
        partId = in.readInt();
        firstByte = in.readLong();
        lastByte = in.readLong();
        downloaded = in.readLong();
    }

    /** 这一段是否已全部下载 */
    public boolean isFinished() {
        return firstByte + downloaded > lastByte;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rowId);
        dest.writeInt(partId);
        dest.writeLong(firstByte);
        dest.writeLong(lastByte);
        dest.writeLong(downloaded);
    }
}
