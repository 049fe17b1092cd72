/*
 * Turns chat messages into DanMuModel items and adds them to a danmaku parent held through a weak
 * reference. sendDanmaku skips blank content and anchor messages whose fromClient is not 1. It
 * fixes the height and text size in dp, picks a color by sender, replaces newlines with dots and
 * sets the speed from the content length before posting.
 */
package com.tencent.now.app.room.bizplugin.danmakuplugin.danmakuctrl;

import android.content.Context;
import android.graphics.Color;

import com.tencent.danmaku.model.DanMuModel;
import com.tencent.danmaku.view.IDanMuParent;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.videoroom.chat.ChatMessage;

import java.lang.ref.WeakReference;

/**
 * 房间内的弹幕Logic
 * 提供了弹幕发送等功能
 */
public class DanmakuCtrl {

  /**
   * Weak, so this controller does not keep the view alive; posting is skipped once the view is
   * collected.
   */
  private WeakReference<IDanMuParent> parentRef;
  private Context context;

  /**
   * Length thresholds for applySpeed: under 6 chars gives speed 5, 6 to 14 gives speed 7, and 15
   * or more gives speed 9.
   */
  private final int smallLength = 6;
  private final int mediumLength = 15;

  public DanmakuCtrl(Context context, IDanMuParent parent) {
    this.context = context;
    parentRef = new WeakReference<IDanMuParent>(parent);
  }

  public void sendDanmaku(ChatMessage chatMessage) {
    if (!StringUtil.isBlank(chatMessage.getContent())) {
      final DanMuModel model = new DanMuModel();
      model.setDisplayType(1);
      model.setPriority(50);
      model.itemHeight = DeviceManager.dip2px(context, 40);
      model.textSize = DeviceManager.dip2px(context, 18);
      if (chatMessage.getSender().isAnchor()) {
        // anchor message, filter the message without send from client
        if (chatMessage.getFromClient() != 1) {
          return;
        }
        model.textColor = Color.parseColor("#2ad189");
      } else {
        model.textColor = Color.parseColor("#ffffff");
      }
      String msg = chatMessage.getContent().replace("\n", ".");
      model.text = msg;
      model.setClickEnable(false);
      applySpeed(chatMessage, model);
      postModel(model);
    }
  }

  /**
   * Length is measured on the original content, before newlines are replaced; "hello world" has 11
   * chars and gets speed 7.
   */
  private void applySpeed(ChatMessage chatMessage, DanMuModel model) {
    // 弹幕长度区间
    if (chatMessage.getContent().length() < smallLength) {
      model.setSpeed(5);
    } else if (chatMessage.getContent().length() >= smallLength &&
        chatMessage.getContent().length() < mediumLength) {
      model.setSpeed(7);
    } else if (chatMessage.getContent().length() >= mediumLength) {
      model.setSpeed(9);
    }
  }

  public void postModel(DanMuModel model) {
    if (null != parentRef && null != parentRef) {
      IDanMuParent parent = parentRef.get();
      if (null != model && null != parent) {
        parentRef.get().add(model);
      }
    }
  }


}
