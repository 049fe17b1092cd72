/*
 * Carries an achievement picture's colours, angle index and image URL as a Parcelable. CREATOR
 * builds instances through the Parcel constructor, which must read three ints and then the string
 * in the order writeToParcel writes them.
 */
package com.tencent.now.app.over.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picture of a live-over achievement: its gradient background (start and end colours, angle
 * index) and image.
 */
public class AchievementImgInfo implements Parcelable {

  public static final Creator<AchievementImgInfo> CREATOR = new Creator<AchievementImgInfo>() {
    @Override
    public AchievementImgInfo createFromParcel(Parcel in) {
      return new AchievementImgInfo(in);
    }

    @Override
    public AchievementImgInfo[] newArray(int size) {
      return new AchievementImgInfo[size];
    }
  };

  public int bgColorStart;
  public int bgColorEnd;
  public int bgColorAngle;
  public String imageUrl;

  public AchievementImgInfo() {
  }

  protected AchievementImgInfo(Parcel in) {
    bgColorStart = in.readInt();
    bgColorEnd = in.readInt();
    bgColorAngle = in.readInt();
    imageUrl = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Kept in step with the Parcel constructor; a new field has to go in at the same position in
    // both.
    dest.writeInt(bgColorStart);
    dest.writeInt(bgColorEnd);
    dest.writeInt(bgColorAngle);
    dest.writeString(imageUrl);
  }
}
