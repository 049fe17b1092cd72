/*
 * A mutable value holder for one place: public coordinate and address strings plus private city,
 * region and name fields, copied field by field and flattened to a Parcel. Every field starts as
 * an empty string, so a fresh or default instance has no coordinates and no name. isValid needs
 * both coordinates and isSelectable needs a name. The empty checks go through TextUtils.isEmpty,
 * which treats null and "" alike, so they still work for fields later set to null.
 */
package com.tencent.now.app.start.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One located or chosen place: coordinates as the numeric strings the services send, the city and
 * the place name. Passed between screens as a Parcelable.
 */
public class LocationInfo implements Parcelable
{
    public String latitude = "";
    public String longitude = "";
    public String address = "";
    private String city = "";
    private String cityEn = "";
    private String province = "";
    private String district = "";
    private String name = "";
    private boolean foreign;

    public LocationInfo()
    {
    }

    /** No position: what a failed locate leaves. */
    public static LocationInfo createDefault()
    {
        return new LocationInfo();
    }

    /**
     * A null source leaves every field at its empty default, the same as createDefault.
     */
    public LocationInfo(LocationInfo other)
    {
        if (other != null)
        {
            latitude = other.latitude;
            longitude = other.longitude;
            address = other.address;
            city = other.city;
            cityEn = other.cityEn;
            province = other.province;
            district = other.district;
            name = other.name;
            foreign = other.foreign;
        }
    }

    /**
     * Arguments come longitude first, and callers must pass the pair in that order. address,
     * province and the other fields are left as they are.
     */
    public void setLocation(String lng, String lat, String city, String name)
    {
        this.longitude = lng;
        this.latitude = lat;
        this.city = city;
        this.name = name;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getCityEn()
    {
        return cityEn;
    }

    public String getProvince()
    {
        return province;
    }

    public String getDistrict()
    {
        return district;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isForeign()
    {
        return foreign;
    }

    public void setForeign(boolean foreign)
    {
        this.foreign = foreign;
    }

    public boolean isCityEmpty()
    {
        return TextUtils.isEmpty(city);
    }

    public boolean isNameEmpty()
    {
        return TextUtils.isEmpty(name);
    }

    public boolean isAddressEmpty()
    {
        return TextUtils.isEmpty(address);
    }

    /**
     * Has coordinates.
     */
    public boolean isValid()
    {
        // Only the two coordinates count; a city or name without them still reads as invalid.
        return !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude);
    }

    /**
     * A named place, as opposed to the "no location" entry.
     */
    public boolean isSelectable()
    {
        // Depends on name alone and does not check coordinates, so a named place without a
        // position is still selectable.
        return !isNameEmpty();
    }

    @Override
    public String toString()
    {
        return "LocationInfo{lat=" + latitude + ", lng=" + longitude + ", city=" + city + ", name=" + name
                + ", address=" + address + ", foreign=" + foreign + "}";
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order, eight strings and then the flag as an int, must match the read order in
        // CREATOR exactly. A new field has to go in at the same position in both.
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(cityEn);
        dest.writeString(province);
        dest.writeString(district);
        dest.writeString(name);
        dest.writeInt(foreign ? 1 : 0);
    }

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>()
    {
        @Override
        public LocationInfo createFromParcel(Parcel in)
        {
            LocationInfo info = new LocationInfo();
            // readString returns null for a string written as null, so a parcelled copy can carry
            // nulls where a new instance has empty strings.
            info.latitude = in.readString();
            info.longitude = in.readString();
            info.address = in.readString();
            info.city = in.readString();
            info.cityEn = in.readString();
            info.province = in.readString();
            info.district = in.readString();
            info.name = in.readString();
            // Any value other than 1 reads back as not foreign.
            info.foreign = in.readInt() == 1;
            return info;
        }

        @Override
        public LocationInfo[] newArray(int size)
        {
            return new LocationInfo[size];
        }
    };
}
