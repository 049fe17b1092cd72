/*
 * Event carrying one hidden flag, set when the event is built.
 */
package com.tencent.now.mainpage.event;

public class StartBtnHideEvent {
    public boolean hidden;

    public StartBtnHideEvent(boolean hidden) {
        this.hidden = hidden;
    }
}
