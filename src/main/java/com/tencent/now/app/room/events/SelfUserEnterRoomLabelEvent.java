/*
 * Builds a chat event announcing the current user's own room entry: name, uin, medal info and room
 * level are copied from the user into a new room user, which becomes the sender of the payload
 * message.
 */
package com.tencent.now.app.room.events;

import com.tencent.hy.kernel.account.User;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.now.app.videoroom.chat.ChatEvent;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.pbenterroom.EnterRoomEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * 进房消息
 */

public class SelfUserEnterRoomLabelEvent {
    public ChatEvent chatEvent;

    public SelfUserEnterRoomLabelEvent(User m, EnterRoomEffect.EffectElement element){
        chatEvent = new ChatEvent();
        chatEvent.status = 1;
        chatEvent.eventType = 8195;
        ChatMessage chatMessage = new ChatMessage();
        RoomUser roomUser = new RoomUser();
        roomUser.setName(m.getName());
        roomUser.setUin(m.getUin());
        roomUser.setMedalInfo(m.medalInfo);
        roomUser.setRoomLevel(m.roomLevel);
        // The given effect element is wrapped in a one-item list; a null element is still added as
        // that item.
        List<EnterRoomEffect.EffectElement> elements = new ArrayList<>();
        elements.add(element);
        roomUser.setEffectElements(elements);
        chatMessage.setSender(roomUser);
        chatMessage.setMessageKind(8);
        chatEvent.payload = chatMessage;
    }
}
