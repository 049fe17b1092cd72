package com.tencent.now.app.videoroom.Event;

/**
 * The constructor leaves content null. Senders assign it before posting.
 */
public class LinkMicLikeUnlikeEvent {

    public String content;

    public LinkMicLikeUnlikeEvent() {
    }
}
