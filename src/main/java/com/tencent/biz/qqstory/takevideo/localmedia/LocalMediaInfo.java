/*
 * Describes one photo or video from the local gallery (its id, path, type, times, size and
 * selection state) and carries it between screens as a Parcelable. The parcel holds a fixed
 * sequence of fields, which writeToParcel and the Parcel constructor must keep in the same order
 * and with the same types.
 */
package com.tencent.biz.qqstory.takevideo.localmedia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地相册里的一个图片或视频：媒体库里的id、路径、类型、时间、尺寸和选择状态。
 */
public class LocalMediaInfo implements Parcelable {

    public long _id;
    public String path;
    public String url;
    public String mMimeType;
    public long addedDate;
    public long modifiedDate;
    public int orientation;
    public long mDuration;
    public long fileSize;
    public int mediaWidth;
    public int mediaHeight;
    public int selectStatus;
    /**
     * md5, fileId and uploaded are not written to the parcel, so a copy read back from an Intent
     * has them at their defaults.
     */
    public String md5;
    public String fileId;
    public boolean uploaded;
    /** the photo's index in the picker's list */
    public int position;

    public LocalMediaInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added at the same place
     * in both, or every later field is read wrong.
     */
    protected LocalMediaInfo(Parcel in) {
        _id = in.readLong();
        path = in.readString();
        url = in.readString();
        mMimeType = in.readString();
        addedDate = in.readLong();
        modifiedDate = in.readLong();
        orientation = in.readInt();
        mDuration = in.readLong();
        fileSize = in.readLong();
        mediaWidth = in.readInt();
        mediaHeight = in.readInt();
        selectStatus = in.readInt();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(mMimeType);
        dest.writeLong(addedDate);
        dest.writeLong(modifiedDate);
        dest.writeInt(orientation);
        dest.writeLong(mDuration);
        dest.writeLong(fileSize);
        dest.writeInt(mediaWidth);
        dest.writeInt(mediaHeight);
        dest.writeInt(selectStatus);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMediaInfo> CREATOR = new Creator<LocalMediaInfo>() {
        @Override
        public LocalMediaInfo createFromParcel(Parcel in) {
            return new LocalMediaInfo(in);
        }

        @Override
        public LocalMediaInfo[] newArray(int size) {
            return new LocalMediaInfo[size];
        }
    };
}
