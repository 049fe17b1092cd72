/*
 * Event holding a like count and an unlike count.
 */
package com.tencent.now.app.videoroom;

public class LinkMicLikeUnlikeCountEvent
{
    public int likeCount;
    public int unlikeCount;
}
