/*
 * Holds editing choices (camera, music, filter, segment count, pendant, speed change) in a shared
 * instance that can be passed around as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order and encodings. restoreInstance replaces the shared instance with
 * one read back from a parcel.
 */
package com.tencent.common.reportutils;

import android.os.Parcel;
import android.os.Parcelable;

public class EditDataReportCollection implements Parcelable {
    private static final String TAG = EditDataReportCollection.class.getSimpleName();
    private static EditDataReportCollection instance = new EditDataReportCollection();

    /**
     * Not written to or read from the parcel, so it is lost in a parcel round trip.
     */
    public Parcelable extraParcelable;
    // Use camera
    public boolean frontCamera = false;
    // Use music
    public boolean useMusic = false;
    // Use filter
    public boolean useFilter = false;
    // Count of the segment in recording.
    public int segmentCount = 3;
    // True when use pendant in recording.
    public boolean pendant = true;
    //True when simulate speed rate changed in recording
    public boolean speedCapped = true;

    private int count = 0;

    /**
     * Reads in exactly the order writeToParcel writes: three bytes, then three ints. Changing one
     * side without the other misreads every later field.
     */
    protected EditDataReportCollection(Parcel in) {
        frontCamera = in.readByte() != 0;
        useMusic = in.readByte() != 0;
        useFilter = in.readByte() != 0;
        segmentCount = in.readInt();
        // Any int other than 1 reads as false.
        pendant = in.readInt() == 1;
        speedCapped = in.readInt() == 1;
    }

    public EditDataReportCollection() {

    }

    public static EditDataReportCollection getInstance() {
        return instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean here takes one byte, but pendant and speedCapped below are written as full
        // ints.
        dest.writeByte((byte)(frontCamera ? 1 : 0));
        dest.writeByte((byte)(useMusic ? 1 : 0));
        dest.writeByte((byte)(useFilter ? 1 : 0));
        dest.writeInt(segmentCount);
        dest.writeInt(pendant ? 1 : 0);
        dest.writeInt(speedCapped ? 1 : 0);
    }

    public static final Creator<EditDataReportCollection> CREATOR
            = new Creator<EditDataReportCollection>() {
        @Override
        public EditDataReportCollection createFromParcel(Parcel in) {
            return new EditDataReportCollection(in);
        }

        @Override
        public EditDataReportCollection[] newArray(int size) {
            return new EditDataReportCollection[size];
        }
    };

    public static void restoreInstance(Parcel in) {
        // Expects a parcel written with writeParcelable; if a null was written, the shared
        // instance becomes null.
        instance = in.readParcelable(EditDataReportCollection.class.getClassLoader());
    }

    public int getCount() {
        return count;
    }
}
