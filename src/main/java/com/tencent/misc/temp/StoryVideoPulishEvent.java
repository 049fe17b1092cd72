/*
 * Carries a story publish result as an event and its details as a Parcelable. writeToParcel and
 * the Parcel constructor move every PulishInfo field in one fixed order, CREATOR rebuilds an
 * instance on the receiving side, and copy reuses that pair to clone one. Any field added must be
 * written and read at the same position in both methods, or every later field is read from the
 * wrong bytes.
 */
package com.tencent.misc.temp;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.now.app.start.location.LocationInfo;

/**
 * Posted when a recorded story video is composed and published (cmd 2) or fails (errorCode), with the
 * video and the publish choices that go with it.
 */
public class StoryVideoPulishEvent {
    public int cmd;
    public int errorCode;
    public PulishInfo pulishInfo;

    /**
     * The publish details, which can be passed between components as a Parcelable and cloned with
     * copy.
     */
    public static class PulishInfo implements Parcelable {
        public String md5;
        public long mineUin;
        public long anchorUin;
        public long videoPlayTime;
        public long videoCreatedSeq;
        public long videoWidth;
        public long videoHeight;
        public String anchorName;
        public String videoPath;
        public String logoPath;
        public String doodlePicPath;
        public String mask;
        public int feedType;
        public int tempId;
        public int isHavePendant;
        public int filterMode;
        public int facesCount;
        public int isLocalVideo;
        public boolean isFrontCamera;
        public int rotation;
        public String topic;
        public LocationInfo locationInfo;

        public PulishInfo() {
        }

        /**
         * Reads in exactly the order writeToParcel writes; a mismatch shifts every field after it.
         */
        protected PulishInfo(Parcel in) {
            md5 = in.readString();
            mineUin = in.readLong();
            anchorUin = in.readLong();
            videoPlayTime = in.readLong();
            videoCreatedSeq = in.readLong();
            videoWidth = in.readLong();
            videoHeight = in.readLong();
            anchorName = in.readString();
            videoPath = in.readString();
            logoPath = in.readString();
            doodlePicPath = in.readString();
            mask = in.readString();
            feedType = in.readInt();
            tempId = in.readInt();
            isHavePendant = in.readInt();
            filterMode = in.readInt();
            facesCount = in.readInt();
            isLocalVideo = in.readInt();
            // The flag travels as an int: 1 for true, 0 for false.
            isFrontCamera = in.readInt() != 0;
            rotation = in.readInt();
            topic = in.readString();
            // Read with LocationInfo's class loader so the nested Parcelable's class can be found;
            // a null written by writeParcelable reads back as null.
            locationInfo = in.readParcelable(LocationInfo.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(md5);
            out.writeLong(mineUin);
            out.writeLong(anchorUin);
            out.writeLong(videoPlayTime);
            out.writeLong(videoCreatedSeq);
            out.writeLong(videoWidth);
            out.writeLong(videoHeight);
            out.writeString(anchorName);
            out.writeString(videoPath);
            out.writeString(logoPath);
            out.writeString(doodlePicPath);
            out.writeString(mask);
            out.writeInt(feedType);
            out.writeInt(tempId);
            out.writeInt(isHavePendant);
            out.writeInt(filterMode);
            out.writeInt(facesCount);
            out.writeInt(isLocalVideo);
            out.writeInt(isFrontCamera ? 1 : 0);
            out.writeInt(rotation);
            out.writeString(topic);
            out.writeParcelable(locationInfo, flags);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        /** A copy of every field (through a Parcel). */
        public PulishInfo copy() {
            // Takes a pooled Parcel; the finally block recycles it even when reading throws.
            Parcel parcel = Parcel.obtain();
            try {
                writeToParcel(parcel, 0);
                // Writing leaves the position at the end, so rewinding to 0 lets the constructor
                // read from the first field.
                parcel.setDataPosition(0);
                return new PulishInfo(parcel);
            } finally {
                parcel.recycle();
            }
        }

        /**
         * Parcel and Bundle use this to rebuild PulishInfo objects and arrays.
         */
        public static final Creator<PulishInfo> CREATOR = new Creator<PulishInfo>() {
            @Override
            public PulishInfo createFromParcel(Parcel in) {
                return new PulishInfo(in);
            }

            @Override
            public PulishInfo[] newArray(int size) {
                return new PulishInfo[size];
            }
        };
    }
}
