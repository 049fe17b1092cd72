/*
 * Holds one link-mic participant's profile and link details as public fields, and carries them
 * across Android component boundaries through Parcelable. writeToParcel and the Parcel constructor
 * must list the same fields in the same order, because a Parcel is read by position. CREATOR
 * rebuilds instances through that constructor and allocates typed arrays.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkUserInfo implements Parcelable
{
  /**
   * Android finds this static field by name when unparcelling. The raw Creator returns Object, so
   * each override delegates to a typed helper.
   */
  public static final Parcelable.Creator<LinkUserInfo> CREATOR = new Parcelable.Creator()
  {
    @Override
    public Object createFromParcel(Parcel parcel)
    {
      return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
      return newInfoArray(size);
    }

    public LinkUserInfo fromParcel(Parcel parcel)
    {
      return new LinkUserInfo(parcel);
    }

    public LinkUserInfo[] newInfoArray(int size)
    {
      return new LinkUserInfo[size];
    }
  };
  public String avatarUrl;
  public boolean hasVideo = false;
  public long medalId;
  public long roomId;
  public int level;
  public int micIndex = -1;
  public String nickName;
  public String pushUrl;
  public int role;
  public String sessionKey;
  public long seq = -1L;
  public int type;
  public long uin = 0L;
  public String medal;
  public long applyTime;
  public int nobilityLevel;
  public long nobilityId;
  public int mediaType;
  public long allowLinkTime;

  public LinkUserInfo()
  {
  }

  /**
   * Reads the fields in exactly the order writeToParcel wrote them, with hasVideo travelling as an
   * int where 1 means true. Field initializers run before this body, so fields that are never
   * written keep their defaults in the copy: seq stays -1, sessionKey and medal stay null, and
   * applyTime, nobilityId, mediaType and allowLinkTime stay 0.
   */
  protected LinkUserInfo(Parcel parcel)
  {
    this.uin = parcel.readLong();
    this.nickName = parcel.readString();
    this.avatarUrl = parcel.readString();
    this.pushUrl = parcel.readString();
    this.level = parcel.readInt();
    this.role = parcel.readInt();
    this.medalId = parcel.readLong();
    this.type = parcel.readInt();
    this.roomId = parcel.readLong();
    this.hasVideo = parcel.readInt() == 1;
    this.micIndex = parcel.readInt();
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public String toString()
  {
    return "mUin:" + this.uin + ";mNickName:" + this.nickName;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeLong(this.uin);
    parcel.writeString(this.nickName);
    parcel.writeString(this.avatarUrl);
    parcel.writeString(this.pushUrl);
    parcel.writeInt(this.level);
    parcel.writeInt(this.role);
    parcel.writeLong(this.medalId);
    parcel.writeInt(this.type);
    parcel.writeLong(this.roomId);
    parcel.writeInt(this.hasVideo ? 1 : 0);
    parcel.writeInt(this.micIndex);
  }
}
