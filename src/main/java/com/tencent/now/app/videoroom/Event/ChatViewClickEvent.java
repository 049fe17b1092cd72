/*
 * Marker object with no fields; only its type carries meaning.
 */
package com.tencent.now.app.videoroom.Event;

/**
 * chatview 点击事件
 */

public class ChatViewClickEvent {
    public ChatViewClickEvent()
    {
    }
}
