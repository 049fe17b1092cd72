/*
 * Event carrying one public feedId, which stays null until the sender assigns it.
 */
package com.tencent.shortvideoplayer.logic;

public class DeleteFeedEvent {
    public String feedId;

    public DeleteFeedEvent() {}
}
