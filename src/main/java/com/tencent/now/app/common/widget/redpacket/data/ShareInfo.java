/*
 * Carries share data through Android parcels: writeToParcel writes the fields in a fixed order,
 * five strings, then the room id as a long, then the room name, and the Parcel constructor reads
 * them back in that same order.
 */
package com.tencent.now.app.common.widget.redpacket.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a red packet or an achievement is shared with: title, description, link, picture and the
 * room it came from.
 */
public class ShareInfo implements Parcelable {

  /**
   * Used by the platform to rebuild instances and arrays when unparcelling.
   */
  public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
    @Override
    public ShareInfo createFromParcel(Parcel in) {
      return new ShareInfo(in);
    }

    @Override
    public ShareInfo[] newArray(int size) {
      return new ShareInfo[size];
    }
  };

  public String packageId;
  public String title;
  public String desc;
  public String shareUrl;
  public String coverUrl;
  public long roomId;
  public String roomName;

  public ShareInfo() {
  }

  /**
   * The reads must match writeToParcel field for field; moving one line shifts every later value.
   */
  protected ShareInfo(Parcel in) {
    packageId = in.readString();
    title = in.readString();
    desc = in.readString();
    shareUrl = in.readString();
    coverUrl = in.readString();
    roomId = in.readLong();
    roomName = in.readString();
  }

  @Override
  public int describeContents() {
    // 0: no field carries a file descriptor.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(packageId);
    dest.writeString(title);
    dest.writeString(desc);
    dest.writeString(shareUrl);
    dest.writeString(coverUrl);
    dest.writeLong(roomId);
    dest.writeString(roomName);
  }
}
