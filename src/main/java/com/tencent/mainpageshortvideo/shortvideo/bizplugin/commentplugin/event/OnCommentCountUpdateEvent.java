package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.event;

/**
 * 评论数更新事件
 */
public class OnCommentCountUpdateEvent {
    /**
     * Comment total after the update, held as a long.
     */
    public long commentCount;
}
