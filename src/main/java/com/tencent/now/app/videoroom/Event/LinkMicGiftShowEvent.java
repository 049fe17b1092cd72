/*
 * Carries one show flag from its constructor; the public field stays writable.
 */
package com.tencent.now.app.videoroom.Event;

/**
 * 连麦显示礼物面板
 *
 */
public class LinkMicGiftShowEvent {
    public boolean show;

    public LinkMicGiftShowEvent(boolean show) {
        this.show = show;
    }
}
