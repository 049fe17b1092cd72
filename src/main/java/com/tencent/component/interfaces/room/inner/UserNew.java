/*
 * User record that crosses Android component boundaries as a Parcelable and acts as a value keyed
 * by uin. equals and hashCode look only at uin, so two instances with different names but the same
 * uin are equal and hash alike. writeToParcel and the Parcel constructor share one field order,
 * and gender travels as its ordinal, read back through GenderNew.valueOf. copy, which clone also
 * reaches, builds a new UserNew field by field.
 */
package com.tencent.component.interfaces.room.inner;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class UserNew
  implements Parcelable
{
  public int id;
  public long uin;
  public String name;
  public String headKey;
  public long timestamp;
  public GenderNew gender;
  public int userType;
  public String cityName;
  public int userPrivilege;
  public int score;
  public int userFlag;
  public long timestamp1;
  public long timestamp2;
  public long timestamp3;
  public int maxHeart;
  public int medalId;
  public String medalUrl;
  public String signature;
  public String remark;
  public int vipLevel;
  public boolean isVip;
  public int userFlagBits;
  public String nickName;
  /**
   * tinyId and state are neither parceled nor copied, so after a parcel round trip or a copy they
   * read 0.
   */
  public long tinyId;
  public int state = 0;

  /**
   * Android calls this to rebuild a UserNew from a Parcel and to allocate typed arrays of them.
   */
  public static final Parcelable.Creator<UserNew> CREATOR = new Parcelable.Creator<UserNew>()
  {
    @Override
    public UserNew createFromParcel(Parcel dest)
    {
      return new UserNew(dest);
    }

    @Override
    public UserNew[] newArray(int size)
    {
      return new UserNew[size];
    }
  };

  /**
   * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on one
   * side without the other shifts every later value.
   */
  public UserNew(Parcel source)
  {
    this.id = source.readInt();
    this.uin = source.readLong();
    this.name = source.readString();
    this.headKey = source.readString();
    this.signature = source.readString();
    this.timestamp = source.readLong();
    // An ordinal outside 0 to 2 becomes unknown instead of failing the read.
    this.gender = GenderNew.valueOf(source.readInt());
    this.nickName = source.readString();
    this.remark = source.readString();
    this.score = source.readInt();
    this.userFlagBits = source.readInt();
    this.userType = source.readInt();
    this.userPrivilege = source.readInt();
    this.userFlag = source.readInt();
    this.maxHeart = source.readInt();
    this.vipLevel = source.readInt();
    // isVip travels as an int, so any nonzero value reads back as true.
    this.isVip = source.readInt() != 0;
    this.timestamp1 = source.readLong();
    this.timestamp2 = source.readLong();
    this.timestamp3 = source.readLong();
    this.cityName = source.readString();
    this.medalId = source.readInt();
    this.medalUrl = source.readString();
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(this.id);
    dest.writeLong(this.uin);
    dest.writeString(this.name);
    dest.writeString(this.headKey);
    dest.writeString(this.signature);
    dest.writeLong(this.timestamp);
    // A null gender is written as 0 and reads back as unknown; female is written as 2 and
    // round-trips unchanged.
    dest.writeInt(this.gender == null ? 0 : this.gender.ordinal());
    dest.writeString(this.nickName);
    dest.writeString(this.remark);
    dest.writeInt(this.score);
    dest.writeInt(this.userFlagBits);
    dest.writeInt(this.userType);
    dest.writeInt(this.userPrivilege);
    dest.writeInt(this.userFlag);
    dest.writeInt(this.maxHeart);
    dest.writeInt(this.vipLevel);
    dest.writeInt(this.isVip ? 1 : 0);
    dest.writeLong(this.timestamp1);
    dest.writeLong(this.timestamp2);
    dest.writeLong(this.timestamp3);
    dest.writeString(this.cityName);
    dest.writeInt(this.medalId);
    dest.writeString(this.medalUrl);
  }

  public String toString()
  {
    return "User [id=" + this.id + ", uin=" + this.uin + ", headKey=" + this.headKey + ", name=" + this.name + ", nickName=" + this.nickName + ", timestamp=" + this.timestamp + ", gender=" + this.gender + ", userType=" + this.userType + ", userPrivilege=" + this.userPrivilege + ", score=" + this.score + ", userFlag=" + this.userFlag + ", maxHeart=" + this.maxHeart + ", timestamp1=" + this.timestamp1 + ", timestamp2=" + this.timestamp2 + ", timestamp3=" + this.timestamp3 + ", cityName=" + this.cityName + ", medalId=" + this.medalId + ", medalUrl=" + this.medalUrl;
  }

  public void setUin(long uin)
  {
    this.uin = uin;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setUserType(int userType)
  {
    this.userType = userType;
  }

  /**
   * Copies every parceled field into a fresh UserNew. Non-null name, headKey, signature, nickName
   * and remark become new String objects, while cityName and medalUrl share the same references,
   * which is harmless since strings cannot change. The result is always a plain UserNew, even when
   * called on a RoomUserNew.
   */
  public UserNew copy()
  {
    try {
      super.clone();
    } catch (CloneNotSupportedException e) {
      ThrowableExtension.printStackTrace(e);
    }

    UserNew result = new UserNew();
    result.id = this.id;
    result.uin = this.uin;
    if (this.name != null) {
      result.name = new String(this.name);
    }
    if (this.headKey != null) {
      result.headKey = new String(this.headKey);
    }
    if (this.signature != null) {
      result.signature = new String(this.signature);
    }
    result.timestamp = this.timestamp;
    result.gender = this.gender;
    if (this.nickName != null) {
      result.nickName = new String(this.nickName);
    }
    if (this.remark != null) {
      result.remark = new String(this.remark);
    }
    result.score = this.score;
    result.userFlagBits = this.userFlagBits;
    result.userType = this.userType;
    result.userPrivilege = this.userPrivilege;
    result.userFlag = this.userFlag;
    result.maxHeart = this.maxHeart;
    result.vipLevel = this.vipLevel;
    result.isVip = this.isVip;
    result.timestamp1 = this.timestamp1;
    result.timestamp2 = this.timestamp2;
    result.timestamp3 = this.timestamp3;
    result.cityName = this.cityName;
    result.medalId = this.medalId;
    result.medalUrl = this.medalUrl;

    return result;
  }

  /**
   * Leaves every field at its Java default, with gender null; copy starts from this constructor.
   */
  public UserNew()
  {
  }

  /**
   * Only uin is compared, and the instanceof check lets a RoomUserNew equal a UserNew with the
   * same uin.
   */
  public boolean equals(Object obj) {
    if ((obj instanceof UserNew)) {
      UserNew user = (UserNew)obj;

      return this.uin == user.uin;
    }

    return false;
  }

  /**
   * Folds the 64-bit uin into 32 bits the way Long.hashCode does, which keeps it consistent with
   * equals; uin 0x100000001 gives 0.
   */
  public int hashCode() {
    return (int)(this.uin ^ (this.uin >>> 32));
  }

  /**
   * Returns copy() rather than Object's field-by-field clone, so the result follows copy's rules:
   * a plain UserNew without tinyId or state.
   */
  public Object clone() throws CloneNotSupportedException
  {
    return copy();
  }
}
