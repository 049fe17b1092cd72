/*
 * An instance initializer builds a fresh ChatEvent for each new object. Its ChatMessage has an
 * empty-named sender, the localized chat_effect_hint string as content, and fixed status, event
 * type and message kind values.
 */
package com.tencent.now.app.videoroom.logic;

import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.now.app.videoroom.chat.ChatEvent;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.room.R;

public class OnShowChatEffectTipsEvent {
  public ChatEvent chatEvent = null;

  {
    chatEvent = new ChatEvent();
    chatEvent.status = 1;
    chatEvent.eventType = 8199;

    ChatMessage chatMessage = new ChatMessage();

    RoomUser sender = new RoomUser();
    sender.setName("");

    chatMessage.setSender(sender);

    chatMessage.setContent(StringUtil.getString(R.string.chat_effect_hint));
    chatMessage.setMessageKind(10);

    chatEvent.payload = chatMessage;
  }
}
