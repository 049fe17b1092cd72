/*
 * Plain data holder for a user's push-related profile: uid, level, avatar URL, nickname, VIP info
 * and online flag.
 */
package com.tencent.now.app.pushsetting.model;

import com.tencent.hy.kernel.account.VipInfo;

/**
 * 用户推送信息
 */

public class PushAnthorInfo {
    public long uid;
    public int level;
    public String headUrl;
    public String nickname;
    public VipInfo vipInfo;
    public boolean online;

}
