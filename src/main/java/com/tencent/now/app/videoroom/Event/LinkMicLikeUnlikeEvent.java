package com.tencent.now.app.videoroom.Event;

/**
 * The constructor leaves uid null. Senders assign it before posting.
 */
public class LinkMicLikeUnlikeEvent {

    public String uid;

    public LinkMicLikeUnlikeEvent() {
    }
}
