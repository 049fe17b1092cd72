package com.tencent.now.multiplelinkmic.user.UI;

/**
 * Business event emitted from the link mic view.
 * For example, when mute button is clicked, an event with eventType =1 will be sent,
 * The mediaInfo is for anchor who is sending this event.
 */
public class LinkMicBizViewEvent {
    public int eventType = 0; //1 means mute button is clicked,2 is linkViewLayout is clicked,3 is nick name is clicked

    public LinkMicMediaInfo mediaInfo;

    /**
     * Setters return this so an event is built in one chain, as in new
     * LinkMicBizViewEvent().setMediaInfo(info).setEventType(1).
     */
    public LinkMicBizViewEvent setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public LinkMicBizViewEvent setMediaInfo(LinkMicMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        return this;
    }
}
