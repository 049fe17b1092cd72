/*
 * Contract for components that accept a LinkMicEventListener for their events.
 */
package com.tencent.now.multiplelinkmic.media.interfaces;

public interface LinkMicEventInterface {
    void setEventListener(LinkMicEventListener listener);
}
