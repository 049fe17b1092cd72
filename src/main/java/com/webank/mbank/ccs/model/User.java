/*
 * Holds a user's profile fields, filled in through setters, and carries them across Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order and types, because a Parcel stores values by position with no names.
 */
package com.webank.mbank.ccs.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user handed to the customer service page (WeCcsSdk.KEY_USER_INFO).
 */
public class User implements Parcelable {
    private String nickName;
    private String userId;
    private String userName;
    private int sex;
    private String phoneNum;
    private String cardNo;

    public User() {
    }

    /**
     * Reads five strings and one int in exactly the order writeToParcel writes them. Moving the
     * sex read here without moving it in writeToParcel would give every later field the wrong
     * value.
     */
    protected User(Parcel in) {
        nickName = in.readString();
        userId = in.readString();
        userName = in.readString();
        sex = in.readInt();
        phoneNum = in.readString();
        cardNo = in.readString();
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(sex);
        dest.writeString(phoneNum);
        dest.writeString(cardNo);
    }

    /**
     * Android calls createFromParcel to rebuild a User on the receiving side, and newArray returns
     * an array filled with nulls.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
