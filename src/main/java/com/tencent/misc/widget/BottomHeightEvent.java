package com.tencent.misc.widget;

/**
 * Posted when the room's bottom area changes: its height in dp and whether the chat view shows.
 */
public class BottomHeightEvent {

    public int windowHeight;

    public Boolean isChatViewShow;

    public BottomHeightEvent(int windowHeight, Boolean isChatViewShow) {
        this.windowHeight = windowHeight;
        this.isChatViewShow = isChatViewShow;
    }
}
