/*
 * Declares the link-mic model contract that BaseLinkMicModel implements: lifecycle calls (init,
 * onPause, onResume, release), status events passed to a status machine, room-state updates and
 * player access. init has to come first, because the base implementation stores the room context
 * and biz there. LimitLinkMicModel gives onCountdown and requestStartTiming timed-link behaviour,
 * and NormalLinkMicModel leaves them empty.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.videoroom.logic.RoomContext;

public abstract interface ILinkMicModel
{
  public abstract AVPlayer getPlayer();

  public abstract Rect getVideoRect();

  public abstract void init(Context context, RoomContext roomContext, ILinkMicBiz linkMicBiz);

  public abstract void onCancelRequest();

  public abstract void onClose(LinkUserInfo linkUserInfo);

  /**
   * Called on each upload event of type 7 for the linked user; in LimitLinkMicModel it resets the
   * link state through biz.
   */
  public abstract void onCountdown();

  public abstract void onLink(LinkUserInfo linkUserInfo, boolean linked);

  public abstract void onLinkCancelRequest(boolean cancelled);

  public abstract void onLinkClose(LinkUserInfo linkUserInfo, boolean closedBySelf, boolean closedByError);

  public abstract void onLinkError(int errCode, String errMsg);

  public abstract void onLinkImeOff(LinkUserInfo linkUserInfo);

  public abstract void onLinkRequesting(boolean requesting, LinkMicProto.LinkConfig linkConfig);

  public abstract void onLinkSwitchOff(boolean switchOff);

  public abstract void onLinkSwitchOn(boolean switchOn, LinkMicProto.LinkConfig linkConfig);

  public abstract void onLinking(LinkUserInfo linkUserInfo);

  public abstract void onPause();

  public abstract void onRequesting(long uid);

  /**
   * When resumePlayer is false, the base implementation only clears paused.
   */
  public abstract void onResume(boolean resumePlayer);

  public abstract void onShowVideo();

  public abstract void onSwitchOff();

  public abstract void onSwitchOn();

  public abstract void onVideoPause();

  public abstract void release();

  public abstract void requestStartTiming();

  public abstract void sendMessage(String message);

  public abstract void setSnapshot(Bitmap bitmap, Rect rect);

  public abstract void setVideoRect(Rect rect);

  public abstract void showVideo();
}
