/*
 * Plain data holder for a finished gift presentation, with public fields and no behavior.
 */
package com.tencent.now.app.videoroom.logic;

import com.tencent.now.app.medal.data.MedalInfo;

public class OnPresentGiftOverEvent {
  public String senderNickName;
  public int sendCount;
  public long uin;
  public int giftType;
  public long giftId;
  public int subGiftType;
  public MedalInfo medalInfo;
  public long comboSeq;
}
