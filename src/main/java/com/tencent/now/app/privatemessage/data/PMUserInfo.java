/*
 * Plain holder of the other user's nickname, avatar URL, last active time, uid and VIP info.
 */
package com.tencent.now.app.privatemessage.data;

import com.tencent.hy.kernel.account.VipInfo;

/**
 * 对方用户信息
 */
public class PMUserInfo {
  public String nickName;
  public String headUrl;
  public long lastActiveTime;
  public long uid;
  public VipInfo vipInfo;
}
