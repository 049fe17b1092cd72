/*
 * Holds a user's medal level, points and items, and passes them between components as a
 * Parcelable. copyFrom overwrites the fields from another instance, and writeToParcel pairs with
 * the Parcel constructor used by CREATOR.
 */
package com.tencent.now.app.medal.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's medals and medal level.
 */
public class MedalInfo implements Parcelable {
  public int level;
  public int point;
  public int nextPoint;
  public int medalId;
  public List<MedalItem> medalItems = new ArrayList<MedalItem>();

  /**
   * Takes over another user's medal info; the item list is copied, the items are shared.
   */
  public void copyFrom(MedalInfo other) {
    if (other == null) {
      return;
    }
    level = other.level;
    point = other.point;
    nextPoint = other.nextPoint;
    medalId = other.medalId;
    // A new list, so adding or removing items here leaves the other list alone; a null list stays
    // null.
    medalItems = other.medalItems == null ? null : new ArrayList<MedalItem>(other.medalItems);
  }

  public MedalInfo() {
  }

  /**
   * Reads level, point, nextPoint and the item list in the order writeToParcel writes them;
   * changing one order without the other scrambles the values.
   */
  protected MedalInfo(Parcel in) {
    level = in.readInt();
    point = in.readInt();
    nextPoint = in.readInt();
    medalItems = (List<MedalItem>) in.readSerializable();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(level);
    dest.writeInt(point);
    dest.writeInt(nextPoint);
    // An ArrayList copy, because writeSerializable needs a Serializable and the List type itself
    // is not one.
    dest.writeSerializable(medalItems == null ? null : new ArrayList<MedalItem>(medalItems));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<MedalInfo> CREATOR = new Creator<MedalInfo>() {
    @Override
    public MedalInfo createFromParcel(Parcel in) {
      return new MedalInfo(in);
    }

    @Override
    public MedalInfo[] newArray(int size) {
      return new MedalInfo[size];
    }
  };
}
