package com.tencent.shortvideoplayer.comments;

/**
 * Posted when a comment was published on a feed, so the feed's comment count shown elsewhere
 * goes up by one.
 */
public class AddCommentNumberEvent {
    public String feedId;

    public AddCommentNumberEvent(String feedId) {
        this.feedId = feedId;
    }
}
