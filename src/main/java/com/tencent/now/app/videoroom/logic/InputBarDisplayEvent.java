package com.tencent.now.app.videoroom.logic;

/**
 * Carries whether the room's input bar is shown.
 */
public class InputBarDisplayEvent {

    public boolean isShow;

    public InputBarDisplayEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
