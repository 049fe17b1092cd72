/*
 * Fetches the public chat effects for a room on entry, puts them on the room's user, and clears
 * them again on exit. onEnterRoom sends one request through a CsTask. The task's receive callback
 * hands the reply bytes to parseRspData, which decodes the effect and stores it on roomUser. Only
 * the latest task is kept, and onExitRoom clears its callbacks and drops it.
 */
package com.tencent.now.app.room.framework;

import android.support.annotation.NonNull;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.room.Room;
import com.tencent.ilive_special_chat_effects_svr.ilive_special_chat_effects_svr;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class ChatEffectMgr {
  private String tag = "ChatEffectMgr";
  /**
   * The pending request. Each onEnterRoom replaces it and onExitRoom sets it to null.
   */
  private CsTask csTask;
  private Room room;

  public ChatEffectMgr(@NonNull Room room) {
    this.room = room;
  }

  public void onEnterRoom() {
    ilive_special_chat_effects_svr.GetPublicChatEffectsReq req =
        new ilive_special_chat_effects_svr.GetPublicChatEffectsReq();
    // Without complete room info the request goes out with no roomid set. The log shows roomInfo's
    // id as romid, and shows currentRoomInfo's id, which is the one sent, as subid.
    if (room != null && room.currentRoomInfo != null && room.roomInfo != null) {
      req.roomid.set((int) room.currentRoomInfo.roomId);
      LogUtil.d(tag, "onEnterRoom() called enter room , romid=" + room.roomInfo.roomId +
          "  subid=" + room.currentRoomInfo.roomId);
    }

    // The previous request's callbacks are cleared before its task is replaced.
    if (csTask != null) {
      csTask.clearCallbacks();
    }
    // Timeouts and errors are only logged and leave the user's current effect as it is. The task
    // is set to retry twice.
    csTask = new CsTask().setCmd(29955)
        .setSubCmd(2).setTimeoutCallback(new OnCsTimeout() {
          @Override public void onTimeout() {
            LogUtil.d(tag, " time out");
          }
        }).setErrorCallback(new OnCsError() {
          @Override public void onError(int code, String msg) {
            LogUtil.d(tag, " chat effect in error !!" + msg + " code=" + code);
          }
        }).setRecvCallback(new OnCsRecv() {
          @Override public void onRecv(byte[] result) {
            parseRspData(result);
          }
        }).setRetryCount(2)
        .sendMessage(req);
  }

  public void onExitRoom() {
    LogUtil.d(tag, "onExitRoom() called");
    if (room != null && room.roomUser != null) {
      // On exit the user's effect is reset to none.
      room.roomUser.setChatEffect((ilive_special_chat_effects_svr.Effect) null);
    }

    if (csTask != null) {
      csTask.clearCallbacks();
      csTask = null;
    }
  }

  private void parseRspData(byte[] result) {
    ilive_special_chat_effects_svr.GetPublicChatEffectsRsp rsp =
        new ilive_special_chat_effects_svr.GetPublicChatEffectsRsp();
    try {
      // The effect arrives as nested bytes inside special_effects and needs its own decode. If
      // either decode fails, setChatEffect is skipped and the stack trace is only printed.
      rsp.mergeFrom(result);
      ilive_special_chat_effects_svr.Effect effect = new ilive_special_chat_effects_svr.Effect();
      effect.mergeFrom(rsp.special_effects.get().toByteArray());

      if (room != null && room.roomUser != null) {
        room.roomUser.setChatEffect(effect);
      }

      LogUtil.i(tag, "parseRspData:  size=" + effect.elements.size());
      for (ilive_special_chat_effects_svr.EffectElement item : effect.elements.get()) {
        LogUtil.i(tag, "parseRspData: type=" + item.el_type.get() +
            " fc=" + Integer.toHexString(item.el_fg_color.get()) + " bg=" +
            Integer.toHexString(item.el_bg_color.get()));
      }
    } catch (InvalidProtocolBufferMicroException e) {
      e.printStackTrace();
    }
  }
}
