package com.tencent.now.app.room.events;

/**
 * 开盲盒
 */

public class UnpackageGiftChatMsgEvent {
}
