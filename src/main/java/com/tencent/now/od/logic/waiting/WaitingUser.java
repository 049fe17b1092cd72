/*
 * Mirrors a protobuf waiting user as uid, mic and video flags, status and type, with type 2 when
 * built without a message. isSameState compares all five fields and drives change detection in
 * CommonListInfo. equals compares only uid, so contains and similar lookups treat the same user
 * with different flags as equal.
 */
package com.tencent.now.od.logic.waiting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 排麦管理用户数据结构
 */
public class WaitingUser {

  public long uid;
  public boolean hasMic;
  public boolean hasVideo;
  public int status;
  public int type = 2;

  @Retention(RetentionPolicy.SOURCE)
  public @interface Status {}

  public WaitingUser() {
  }

  public WaitingUser(com.tencent.jungle.videohub.proto.nano.WaitingUser pbUser) {
    // A null message leaves the defaults, including type 2.
    if (pbUser != null) {
      this.uid = pbUser.uid;
      // Any nonzero status counts as true for both flags.
      this.hasMic = pbUser.micStatus != 0;
      this.hasVideo = pbUser.videoStatus != 0;
      this.status = pbUser.status;
      this.type = pbUser.type;
    }
  }

  /**
   * user数据是否为相同状态
   */
  public boolean isSameState(WaitingUser user) {
    return user != null && user.uid == this.uid && user.hasMic == this.hasMic && user.hasVideo == this.hasVideo && user.status == this.status && user.type == this.type;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof WaitingUser)) {
      return false;
    }
    WaitingUser user2 = (WaitingUser) o;
    return user2.uid == this.uid;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("\n");
    builder.append("mUid:" + this.uid);
    builder.append(" mHasMic:" + this.hasMic);
    builder.append(" mHasVideo:" + this.hasVideo);
    builder.append(" mType:" + this.type);
    String statusName = "";
    // Only 0 and 1 get names; other statuses print as numbers.
    switch (this.status) {
      case 0:
        statusName = "DEFAULT";
        break;
      case 1:
        statusName = "PREPARE";
        break;
      default:
        statusName = String.valueOf(this.status);
        break;
    }
    builder.append(" mStatus:" + statusName);
    return builder.toString();
  }
}
