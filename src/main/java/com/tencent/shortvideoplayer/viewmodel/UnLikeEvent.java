/*
 * Plain event object holding a video id, set at construction, and a count that stays zero unless
 * assigned.
 */
package com.tencent.shortvideoplayer.viewmodel;

public class UnLikeEvent {
    public String videoId;
    public int count;

    public UnLikeEvent(String id) {
        this.videoId = id;
    }
}
