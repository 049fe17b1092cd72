/*
 * Immutable event pairing a room user with the chat items that describe a blind box gift tip.
 */
package com.tencent.now.app.room.events;

import com.tencent.hy.module.room.RoomUser;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.FlexibleChatItem;

/**
 * 开盲盒
 */

public class UnpackageGiftTipsChatMsgEvent {
  public final FlexibleChatItem.Items giftItems;
  public final RoomUser roomUser;
  public UnpackageGiftTipsChatMsgEvent(RoomUser m, FlexibleChatItem.Items giftItems){
    this.giftItems = giftItems;
    roomUser = m;
  }
}
