/*
 * Follow-list row of type 15, loaded, describing one followed user with room, medal and vip
 * fields.
 */
package com.tencent.now.app.mainpage.data;

import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.now.app.medal.data.MedalItem;

public class FollowItemData extends BaseHomepageData {

  public long uid;
  public boolean isFollowed;
  public long fansCount;
  public int liveType;
  public String tag;
  public String roomTitle;
  public int status;
  public String coverUrl; // room的cover

  public String location;
  public MedalItem medal;
  public String avatarUrl;
  public int level;
  public String nickname;
  public String signature;
  public VipInfo vipInfo;

  public FollowItemData() {
    type = 15;
    loadState = 1;
  }

  /**
   * Equal when uid, tag, level, fansCount, isFollowed, liveType, status, nickname, signature and
   * avatarUrl all match, and vipInfo matches null-safely. roomTitle, coverUrl, location, medal and
   * the base fields are ignored.
   */
  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    if (o != null) {
      if (this == o) {
        equal = true;
      } else if (o instanceof FollowItemData) {
        FollowItemData data = (FollowItemData) o;
        if (this.uid == data.uid
          && isStringEqual(this.tag, data.tag)
          && this.level == data.level
          && this.fansCount == data.fansCount
          && this.isFollowed == data.isFollowed
          && this.liveType == data.liveType
          && this.status == data.status
          && isStringEqual(this.nickname, data.nickname)
          && isStringEqual(this.signature, data.signature)
          && isStringEqual(this.avatarUrl, data.avatarUrl)) {
        } else {
          return false;
        }

        // Both null passes; one null fails; otherwise VipInfo.equals decides.
        if (this.vipInfo == null && data.vipInfo != null) {
          return false;
        } else if (this.vipInfo != null && data.vipInfo == null) {
          return false;
        } else if (this.vipInfo != null && !this.vipInfo.equals(data.vipInfo)) {
          return false;
        }

        equal = true;
      }
    }
    return equal;
  }
}
