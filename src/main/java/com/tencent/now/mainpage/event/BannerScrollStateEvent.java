/*
 * Event carrying a single scrolling flag, fixed at construction.
 */
package com.tencent.now.mainpage.event;

public class BannerScrollStateEvent {
    public boolean scrolling;

    public BannerScrollStateEvent(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
