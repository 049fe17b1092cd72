/*
 * Event carrying one integer scroll state, set at construction.
 */
package com.tencent.now.mainpage.event;

public class ScrollStateEvent {
    public int state;
    public ScrollStateEvent(int state){
        this.state = state;
    }
}
