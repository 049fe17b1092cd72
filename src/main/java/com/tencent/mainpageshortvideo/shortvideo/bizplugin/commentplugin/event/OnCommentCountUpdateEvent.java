package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.event;

/**
 * 评论数更新事件
 */
public class OnCommentCountUpdateEvent {
    /**
     * Hash code of the comments view whose count changed.
     */
    public long viewHash;
}
