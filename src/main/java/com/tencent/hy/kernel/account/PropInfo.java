/*
 * Wraps one string value that Android can pass through a Parcel, and CREATOR rebuilds the object
 * with the Parcel constructor.
 */
package com.tencent.hy.kernel.account;

import android.os.Parcel;
import android.os.Parcelable;

public class PropInfo implements Parcelable {

    public PropInfo() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Only value is written, so the Parcel constructor must read back exactly one string; a
        // null value passes through as null.
        dest.writeString(this.value);
    }

    public static final Parcelable.Creator<PropInfo> CREATOR = new Parcelable.Creator() {

        public PropInfo readFromParcel(Parcel in) {
            return new PropInfo(in);
        }

        public PropInfo[] newPropInfoArray(int size) {
            return new PropInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return newPropInfoArray(size);
        }
    };

    public PropInfo(Parcel in) {
        this.value = in.readString();
    }

    public String value;

}
