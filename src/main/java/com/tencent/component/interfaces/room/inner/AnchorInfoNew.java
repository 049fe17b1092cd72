/*
 * Anchor profile that can cross Android component boundaries as a Parcelable. writeToParcel writes
 * a fixed sequence of fields, and the private Parcel constructor reads them back in the same
 * order. Only part of the fields travel: status, liveStartTime, liveEndTime, anchorId, ownerId,
 * cover, signature, videoStatus, liveFlag and clientType come back at their defaults. addVideoInfo
 * collects LiveVideoInfoNew entries, and getBestVideo picks one of them.
 */
package com.tencent.component.interfaces.room.inner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AnchorInfoNew
  implements Parcelable
{
  /**
   * Android calls this to rebuild instances from a Parcel and to allocate typed arrays of them.
   */
  public static final Parcelable.Creator<AnchorInfoNew> CREATOR = new Parcelable.Creator<AnchorInfoNew>()
  {
    @Override
    public AnchorInfoNew createFromParcel(Parcel source)
    {
      return new AnchorInfoNew(source);
    }

    @Override
    public AnchorInfoNew[] newArray(int size)
    {
      return new AnchorInfoNew[size];
    }
  };

  public long uin;
  public int level;
  public int roomType;
  public long createTime;
  public String nickName;
  public String avatarUrl;
  public long lastTime;
  public int sex;
  public int age;
  public boolean isFollowed;
  public int fanCount;
  public long balance;
  public long bonus;
  public long score;
  public int rank;
  public List<LiveVideoInfoNew> videos;
  public boolean isOnline;
  public int status;
  public int stars;
  public long liveStartTime;
  public long liveEndTime;
  public long anchorId;
  public long ownerId;
  public String cover;
  public String signature = "";
  public int videoStatus;
  public int liveFlag;
  public int clientType;

  public AnchorInfoNew()
  {
    this.nickName = "";
    this.avatarUrl = "";
    this.videos = new ArrayList<>();
    this.isOnline = false;
    this.status = 0;
  }

  /**
   * Sets the same defaults as the public constructor first, then overwrites them from the parcel.
   * The reads must match writeToParcel in both order and type, or every later field is misread.
   */
  private AnchorInfoNew(Parcel input)
  {
    this.nickName = "";
    this.avatarUrl = "";
    this.videos = new ArrayList<>();
    this.isOnline = false;
    this.status = 0;

    this.uin = input.readLong();
    this.level = input.readInt();
    this.roomType = input.readInt();
    this.createTime = input.readLong();
    // readString gives null when null was written, so nickName and avatarUrl can be null after
    // unparceling even though both constructors set them to empty.
    this.nickName = input.readString();
    this.avatarUrl = input.readString();
    this.lastTime = input.readLong();
    this.sex = input.readInt();
    this.age = input.readInt();

    // Booleans travel as one byte, 1 for true and 0 for false, matching writeToParcel.
    this.isFollowed = (input.readByte() != 0);
    this.fanCount = input.readInt();
    this.rank = input.readInt();
    // Fills the list created above, building each element with LiveVideoInfoNew.CREATOR.
    input.readTypedList(this.videos, LiveVideoInfoNew.CREATOR);
    this.isOnline = (input.readByte() != 0);

    this.stars = input.readInt();

    this.balance = input.readLong();
    this.bonus = input.readLong();
    this.score = input.readLong();
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeLong(this.uin);
    dest.writeInt(this.level);
    dest.writeInt(this.roomType);
    dest.writeLong(this.createTime);
    dest.writeString(this.nickName);
    dest.writeString(this.avatarUrl);
    dest.writeLong(this.lastTime);
    dest.writeInt(this.sex);
    dest.writeInt(this.age);

    dest.writeByte((byte) (this.isFollowed ? 1 : 0));
    dest.writeInt(this.fanCount);
    dest.writeInt(this.rank);
    dest.writeTypedList(this.videos);
    dest.writeByte((byte) (this.isOnline ? 1 : 0));
    dest.writeInt(this.stars);
    dest.writeLong(this.balance);
    dest.writeLong(this.bonus);
    dest.writeLong(this.score);
  }

  public void addVideoInfo(LiveVideoInfoNew info)
  {
    // Recreates the list if it was set to null, so adding works even after videos was cleared to
    // null.
    if (this.videos == null) {
      this.videos = new ArrayList<>();
    }
    this.videos.add(info);
  }

  // Picks the last enabled video whose width, height and bitrate are all at least those of the previous pick.
  public LiveVideoInfoNew getBestVideo()
  {
    // Starting at zero lets the first enabled video with non-negative width, height and bitrate
    // win. If the list is empty or every entry is disabled, best stays null; videos itself must
    // not be null here.
    int bestWidth = 0;
    int bestHeight = 0;
    int bestBitrate = 0;
    LiveVideoInfoNew best = null;

    if (!this.videos.isEmpty()) {
      for (int i = 0; i < this.videos.size(); i++) {
        LiveVideoInfoNew video = this.videos.get(i);

        if (video.disabled) {
          continue;
        }
        // A video replaces the pick only if it matches or beats it in all three values. For
        // example, take A at 640x360 and 800, B disabled, and C at 960x540 and 600: A is taken, B
        // is skipped, and C loses on bitrate (800 > 600), so A is returned. Equal values pass the
        // test, so the later of two identical videos wins.
        if ((bestWidth <= video.width) && (bestHeight <= video.height) && (bestBitrate <= video.bitrate)) {
          best = video;
          bestWidth = video.width;
          bestHeight = video.height;
          bestBitrate = video.bitrate;
        }
      }
    }

    return best;
  }
}
