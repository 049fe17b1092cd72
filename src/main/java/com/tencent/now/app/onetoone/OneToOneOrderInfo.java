/*
 * Carries a one-to-one order between Android components as a Parcelable with five fields. The
 * Parcel constructor and writeToParcel must read and write the fields in the same order and with
 * the same types, or every value after a mismatch is read wrongly.
 */
package com.tencent.now.app.onetoone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The one-to-one (private show) order a room is entered for: order id, the user who ordered, time,
 * price and that user's avatar.
 */
public class OneToOneOrderInfo implements Parcelable {

  public static final Creator<OneToOneOrderInfo> CREATOR = new Creator<OneToOneOrderInfo>() {
    @Override
    public OneToOneOrderInfo createFromParcel(Parcel in) {
      return new OneToOneOrderInfo(in);
    }

    @Override
    public OneToOneOrderInfo[] newArray(int size) {
      return new OneToOneOrderInfo[size];
    }
  };

  public String orderId;
  public long orderUid;
  public long orderTime;
  public long orderPrice;
  public String headUrl;

  public OneToOneOrderInfo() {
  }

  /**
   * Used by CREATOR; reads in writeToParcel's order: orderId, orderUid, orderTime, orderPrice,
   * headUrl.
   */
  protected OneToOneOrderInfo(Parcel in) {
    orderId = in.readString();
    orderUid = in.readLong();
    orderTime = in.readLong();
    orderPrice = in.readLong();
    headUrl = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(orderId);
    dest.writeLong(orderUid);
    dest.writeLong(orderTime);
    dest.writeLong(orderPrice);
    dest.writeString(headUrl);
  }
}
