/*
 * Holds one seat's state converted from a protobuf seat. Flags become booleans, optional
 * screen-share bytes are decoded and checked, and type 105 is folded into type 101 with maiXuSeat
 * set. The comparisons differ: isSameSeat checks only type, number, uid and maiXuSeat, while
 * isChangedFrom and equals compare most state fields, with equals also checking seatNo. hashCode
 * uses a subset of the fields in equals.
 */
package com.tencent.now.od.logic.waiting;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.ODScreenShareInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一个位置的信息
 */
public class SeatInfo implements Cloneable {

  /** 位置类型 */
  public int seatType;
  // 是否是麦序座位
  public boolean maiXuSeat;
  // 座位号，从0开始
  public int seatNo;
  // 座位上人的uid
  public long uid;
  // 麦开启标识
  public boolean micOpened;
  // 音频权限标识
  public boolean audioRight;
  // 视频权限标识
  public boolean videoRight;
  // 协助标识
  public boolean assistRight;
  // 时间戳
  public long timestamp;
  // 摄像头开启状态
  public boolean cameraOpened;
  /**
   * True when the message's showPre is 0, the reverse of how the other flags are read.
   */
  public boolean showPre;
  // 是否为横屏
  public boolean landscape;
  // 所在列表
  public int listId;
  // 屏幕共享开启状态
  public boolean screenOpened;
  // 是否开启了推送音视频
  public boolean mediaOpened;
  /**
   * Null unless the seat carried share bytes that parsed and had all four sizes nonzero.
   */
  public ODScreenShareInfo screenShareInfo = null;
  // 座位状态
  public int status;
  // 座位更新时间(秒)
  public long updateTime;
  // 是否在候场
  public boolean waiting;
  // 座位模式
  public int seatMode;

  private Logger logger = LoggerFactory.getLogger("SeatInfo");

  public SeatInfo(){}

  public SeatInfo(com.tencent.jungle.videohub.proto.nano.SeatInfo pbSeat) {
    // A null message leaves every field at its default.
    if (pbSeat != null) {
      // Type 105 is stored as 101 with maiXuSeat true, so seatType alone cannot tell them apart;
      // indexSeats then numbers them together with type 101 seats.
      this.maiXuSeat = (pbSeat.seatType == 105);
      this.seatType = this.maiXuSeat ? 101 : pbSeat.seatType;
      this.seatNo = pbSeat.seatNo;
      this.uid = pbSeat.uid;
      this.assistRight = pbSeat.assistRight != 0;
      this.audioRight = pbSeat.audioRight != 0;
      this.videoRight = pbSeat.videoRight != 0;
      this.timestamp = pbSeat.timestamp;
      // Mic and the three rights treat any nonzero value as true, while the camera, landscape,
      // screen and media flags require exactly 1.
      this.micOpened = pbSeat.openMic != 0;
      this.cameraOpened = (pbSeat.openCamera == 1);
      this.showPre = (pbSeat.showPre == 0);
      this.landscape = (pbSeat.landscapeType == 1);
      this.listId = pbSeat.listId;
      this.screenOpened = (pbSeat.openScreen == 1);
      this.mediaOpened = (pbSeat.openMedia == 1);
      this.screenShareInfo = parseScreenShareInfo(pbSeat.openDrawExt);
      this.status = pbSeat.status;
      this.updateTime = pbSeat.updateTime;
      this.waiting = pbSeat.waiting;
      this.seatMode = pbSeat.seatMode;
    }
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("\n");
    builder.append("mSeatType:" + this.seatType);
    builder.append(" isMaiXuSeat:" + this.maiXuSeat);
    builder.append(" mSeatNo:" + this.seatNo);
    builder.append(" mUid:" + this.uid);
    builder.append(" mHasAudio:" + this.audioRight);
    builder.append(" mHasVideo:" + this.videoRight);
    builder.append(" mHasAssist:" + this.assistRight);
    builder.append(" mTimestamp:" + this.timestamp);
    builder.append(" mMicOpened:" + this.micOpened);
    builder.append(" mCameraOpened:").append(this.cameraOpened);
    builder.append(" mShowPre:").append(this.showPre);
    builder.append(" mLandscape:").append(this.landscape);
    builder.append(" mListId:").append(this.listId);
    builder.append(" mScreenOpened:").append(this.screenOpened);
    builder.append(" mMediaOpened:").append(this.mediaOpened);
    return builder.toString();
  }

  /** 是否为同一座位 */
  public boolean isSameSeat(SeatInfo other) {
    // other must be non-null, since its fields are read without a check.
    return seatType == other.seatType && seatNo == other.seatNo && uid == other.uid
        && this.maiXuSeat == other.maiXuSeat;
  }

  /**
   * 比较主要状态项
   */
  public boolean isChangedFrom(SeatInfo other) {
    // Returns true when all compared fields match, so true means the seat is unchanged. seatNo,
    // status, updateTime, waiting and seatMode are not compared. Screen share counts as matching
    // when both are null or both have the same four sizes.
    boolean ret = seatType == other.seatType && uid == other.uid && audioRight == other.audioRight
        && videoRight == other.videoRight && assistRight == other.assistRight
        && timestamp == other.timestamp && cameraOpened == other.cameraOpened
        && showPre == other.showPre && landscape == other.landscape && listId == other.listId
        && screenOpened == other.screenOpened && mediaOpened == other.mediaOpened
        && maiXuSeat == other.maiXuSeat
        && (other.screenShareInfo == null ? this.screenShareInfo == null
            : this.screenShareInfo != null
            && isScreenShareSame(other.screenShareInfo, this.screenShareInfo))
        && micOpened == other.micOpened;
    return ret;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    SeatInfo seatInfo = (SeatInfo) o;
    // status, updateTime, waiting and seatMode are outside equality, so seats that differ only in
    // those fields are equal.
    return seatType == seatInfo.seatType && seatNo == seatInfo.seatNo
        && uid == seatInfo.uid && audioRight == seatInfo.audioRight
        && videoRight == seatInfo.videoRight && assistRight == seatInfo.assistRight
        && timestamp == seatInfo.timestamp && micOpened == seatInfo.micOpened
        && cameraOpened == seatInfo.cameraOpened && landscape == seatInfo.landscape
        && listId == seatInfo.listId && screenOpened == seatInfo.screenOpened
        && mediaOpened == seatInfo.mediaOpened && maiXuSeat == seatInfo.maiXuSeat &&
        (seatInfo.screenShareInfo == null ? this.screenShareInfo == null
            : this.screenShareInfo != null
            && isScreenShareSame(seatInfo.screenShareInfo, this.screenShareInfo)) &&
         showPre == seatInfo.showPre;
  }

  @Override
  public int hashCode() {
    // Omits assistRight and screenShareInfo, which are both part of equals; equal seats still hash
    // alike.
    int result = seatType;
    result = 31 * result + seatNo;
    result = 31 * result + listId;
    result = 31 * result + (int) (uid ^ (uid >>> 32));
    result = 31 * result + (audioRight ? 1 : 0);
    result = 31 * result + (videoRight ? 1 : 0);
    result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
    result = 31 * result + (micOpened ? 1 : 0);
    result = 31 * result + (cameraOpened ? 1 : 0);
    result = 31 * result + (showPre ? 1 : 0);
    result = 31 * result + (landscape ? 1 : 0);
    result = 31 * result + (screenOpened ? 1 : 0);
    result = 31 * result + (mediaOpened ? 1 : 0);
    result = 31 * result + (maiXuSeat ? 1 : 0);
    return result;
  }

  /**解析开启屏幕分享信息*/
  private ODScreenShareInfo parseScreenShareInfo(byte[] bytes) {
    ODScreenShareInfo result = null;
    // Null bytes give a null result without parsing, and a parse error is logged and also yields
    // null.
    if (bytes != null) {
      ODScreenShareInfo temp = new ODScreenShareInfo();
      try {
        MessageNano.mergeFrom(temp, bytes);
      } catch (InvalidProtocolBufferNanoException e) {
        logger.error("get open drawExtData error", e);
        return result;
      }
      // 缺少采集高度时，依次前移宽高并使用默认的1280x720
      if (temp.captureHeight == 0 && temp.captureWidth != 0) {
        temp.captureHeight = temp.captureWidth;
        temp.captureWidth = temp.sdkHeight;
        temp.sdkHeight = 720;
        temp.sdkWidth = 1280;
      }
      // Any size still zero discards the whole share info.
      if (isScreenShareValid(temp)) {
        result = temp;
      }
    }
    return result;
  }

  /**
   *  校验屏幕分享返回的参数是否合法
   */
  private boolean isScreenShareValid(ODScreenShareInfo shareInfo) {
    return shareInfo.sdkHeight != 0 && shareInfo.sdkWidth != 0 && shareInfo.captureHeight != 0
        && shareInfo.captureWidth != 0;
  }

  /**
   * 比较屏幕分享参数，sharedInfo为空时返回false
   */
  private boolean isScreenShareSame(ODScreenShareInfo sharedInfo, ODScreenShareInfo oldInfo) {
    // A null first argument returns false; a null second argument with a non-null first returns
    // true.
    if (sharedInfo == null) {
      return false;
    }
    if (oldInfo != null) {
      return !(sharedInfo.captureWidth != oldInfo.captureWidth
          || sharedInfo.captureHeight != oldInfo.captureHeight
          || sharedInfo.sdkWidth != oldInfo.sdkWidth
          || sharedInfo.sdkHeight != oldInfo.sdkHeight);
    }

    return true;
  }
}
