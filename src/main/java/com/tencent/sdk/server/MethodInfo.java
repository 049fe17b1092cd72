/*
 * Makes the method description Parcelable so Android can pass it between processes. writeToParcel
 * writes the four strings and then the static flag as one byte. The Parcel constructor reads them
 * back in that same order.
 */
package com.tencent.sdk.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.sdk.scf.SCFMethodInfo;

public class MethodInfo extends SCFMethodInfo implements Parcelable {
    /**
     * The reads must follow the write order in writeToParcel exactly. Reordering either side
     * silently swaps the string fields.
     */
    protected MethodInfo(Parcel in) {
        className = in.readString();
        methodName = in.readString();
        methodDesc = in.readString();
        paramJsonStr = in.readString();
        // Written as 1 for true and 0 for false; any nonzero byte reads back as true.
        isStatic = in.readByte() != 0;
    }

    /**
     * Static CREATOR that Parcel uses to rebuild single instances and arrays of them.
     */
    public static final Creator<MethodInfo> CREATOR = new Creator<MethodInfo>() {
        @Override
        public MethodInfo createFromParcel(Parcel in) {
            return new MethodInfo(in);
        }

        @Override
        public MethodInfo[] newArray(int size) {
            return new MethodInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeString(methodName);
        dest.writeString(methodDesc);
        dest.writeString(paramJsonStr);
        dest.writeByte((byte) (isStatic ? 1 : 0));
    }
}
