/*
 * Parcelable creator for PartInfo: createFromParcel gives reading to the PartInfo(Parcel)
 * constructor, and newArray allocates a typed, empty array.
 */
package com.letv.android.client.upgrade.bean;

import android.os.Parcel;
import android.os.Parcelable;

class PartInfoCreator implements Parcelable.Creator<PartInfo> {

    @Override
    public PartInfo createFromParcel(Parcel source) {
        return this.parsePartInfo(source);
    }

    @Override
    public PartInfo[] newArray(int size) {
        return this.createPartInfoArray(size);
    }

    /**
     * All reading logic sits in the PartInfo constructor, so its read order is what has to match
     * PartInfo's writer.
     */
    public PartInfo parsePartInfo(Parcel in) {
        return new PartInfo(in);
    }

    public PartInfo[] createPartInfoArray(int size) {
        return new PartInfo[size];
    }

}
