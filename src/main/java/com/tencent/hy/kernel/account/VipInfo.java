/*
 * Holds a VIP level and points, passes them through Android Parcels, and compares objects by both
 * values.
 */
package com.tencent.hy.kernel.account;

import android.os.Parcel;
import android.os.Parcelable;

public class VipInfo implements Parcelable {
    public int vipLevel;
    public int vipPoints;

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipPoints() {
        return vipPoints;
    }

    public void setVipPoints(int vipPoints) {
        this.vipPoints = vipPoints;
    }

    public VipInfo() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes level then points, and the Parcel constructor must read them in that same order,
        // or the two values swap.
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.vipPoints);
    }

    public static final Parcelable.Creator<VipInfo> CREATOR = new Parcelable.Creator() {

        // The raw-typed createFromParcel and newArray below hand off to these typed helpers.
        public VipInfo readFromParcel(Parcel in) {
            return new VipInfo(in);
        }

        public VipInfo[] newVipInfoArray(int size) {
            return new VipInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return newVipInfoArray(size);
        }
    };

    /**
     * Equal only when level and points both match; a null or non-VipInfo argument gives false.
     */
    public boolean equals(Object v) {
        if (v == this) {
            return true;
        } else if (!(v instanceof VipInfo)) {
            return false;
        }
        VipInfo userVipInfo = (VipInfo) v;

        if (this.vipLevel != userVipInfo.vipLevel) {
            return false;
        } else if (this.vipPoints != userVipInfo.vipPoints) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        // Mixes both fields with the 17/31 scheme, consistent with equals; e.g. level 2 and points
        // 5 give 31*17+2=529, then 31*529+5=16404.
        int result = 17;
        result = 31 * result + vipLevel;
        result = 31 * result + vipPoints;
        return result;
    }

    public VipInfo(Parcel in) {
        this.vipLevel = in.readInt();
        this.vipPoints = in.readInt();
    }
}
