/*
 * Carries one stream's id, size, bitrate and disabled flag across a Parcel, which is read by
 * position, so the writer and the private reader must handle the fields in the same order.
 */
package com.tencent.component.interfaces.room.inner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video stream of a live anchor: its id, size and bitrate; a disabled stream is never picked
 * (AnchorInfoNew.getBestVideo).
 */
public class LiveVideoInfoNew implements Parcelable {

  /**
   * Rebuilds instances and typed arrays for Parcel and Bundle code; newArray returns a new array
   * whose slots are all null.
   */
  public static final Creator<LiveVideoInfoNew> CREATOR = new Creator<LiveVideoInfoNew>() {
    @Override
    public LiveVideoInfoNew createFromParcel(Parcel source) {
      return new LiveVideoInfoNew(source);
    }

    @Override
    public LiveVideoInfoNew[] newArray(int size) {
      return new LiveVideoInfoNew[size];
    }
  };

  public long videoId;
  public int width;
  public int height;
  public int bitrate;
  public boolean disabled;

  public LiveVideoInfoNew() {
  }

  /**
   * Reads in exactly the order writeToParcel writes: a long, three ints, then a byte. Adding a
   * field means changing both methods together.
   */
  private LiveVideoInfoNew(Parcel input) {
    this.videoId = input.readLong();
    this.width = input.readInt();
    this.height = input.readInt();
    this.bitrate = input.readInt();
    // The flag travels as a byte, 1 for true; any nonzero byte reads back as true.
    this.disabled = (input.readByte() != 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.videoId);
    dest.writeInt(this.width);
    dest.writeInt(this.height);
    dest.writeInt(this.bitrate);
    dest.writeByte((byte) (this.disabled ? 1 : 0));
  }
}
