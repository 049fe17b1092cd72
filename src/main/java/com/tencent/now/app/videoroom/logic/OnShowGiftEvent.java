/*
 * Public-field data holder describing a gift to display: who played and sent it, the count, effect
 * details and transparent messages from the pbpaygiftsvr protocol. toString is for logging and has
 * no other behavior.
 */
package com.tencent.now.app.videoroom.logic;

import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;

import java.util.List;

public class OnShowGiftEvent {
  public long playUin;
  public String playName;
  public String sendNickName;
  public String giftName;
  public int sendCount;
  public long uin;
  public int giftType;
  public long giftId;
  public boolean isEffect;
  public String effectWording;
  public int effectNum;
  public int subGiftType;
  public MedalInfo medalInfo;
  public List<pbpaygiftsvr.TransparentMsg> transparentMsgs;

  @Override
  public String toString() {
    // Every field except transparentMsgs is printed. String fields are wrapped in single quotes,
    // and null strings print as null. playName and playUin come last, unlike in the declaration
    // order.
    StringBuilder sb = new StringBuilder();
    sb.append("OnShowGiftEvent{");
    sb.append("sendNickName='").append(sendNickName).append('\'');
    sb.append(", giftName='").append(giftName).append('\'');
    sb.append(", sendCount=").append(sendCount);
    sb.append(", uin=").append(uin);
    sb.append(", giftType=").append(giftType);
    sb.append(", giftId=").append(giftId);
    sb.append(", isEffect=").append(isEffect);
    sb.append(", effectWording='").append(effectWording).append('\'');
    sb.append(", effectNum=").append(effectNum);
    sb.append(", subGiftType=").append(subGiftType);
    sb.append(", medalInfo=").append(medalInfo);
    sb.append(", playName='").append(playName).append('\'');
    sb.append(", playUin=").append(playUin);
    sb.append('}');
    return sb.toString();
  }
}
