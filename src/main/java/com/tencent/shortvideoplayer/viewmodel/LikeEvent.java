/*
 * Plain event object holding a video id, set at construction, and a count that stays zero unless
 * assigned.
 */
package com.tencent.shortvideoplayer.viewmodel;

public class LikeEvent {
    public String videoId;
    public int count;

    public LikeEvent(String id) {
        this.videoId = id;
    }
}
