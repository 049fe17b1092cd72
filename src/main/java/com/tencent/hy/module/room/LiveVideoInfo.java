/*
 * Carries one videoId across a Parcel: writeToParcel writes it as a long, and the Parcel
 * constructor, reached through CREATOR, reads it back.
 */
package com.tencent.hy.module.room;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of a live anchor, known by its id.
 */
public class LiveVideoInfo implements Parcelable {

    public static final Creator<LiveVideoInfo> CREATOR = new Creator<LiveVideoInfo>() {
        @Override
        public LiveVideoInfo createFromParcel(Parcel source) {
            return new LiveVideoInfo(source);
        }

        @Override
        public LiveVideoInfo[] newArray(int size) {
            return new LiveVideoInfo[size];
        }
    };

    public long videoId;

    public LiveVideoInfo() {
    }

    /**
     * Reads must match writeToParcel field for field and in the same order, so a new field must be
     * added to both.
     */
    protected LiveVideoInfo(Parcel in) {
        videoId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(videoId);
    }
}
