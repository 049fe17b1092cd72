/*
 * Holds one comment label: an id, its display text and a count, all set by the constructor.
 */
package com.tencent.shortvideoplayer.comments.entity;

/**
 * 评论label区的数据结构
 */
public class CommentsLableData {

    public long id;
    public String label;
    public long count;

    public CommentsLableData(long id, String label, long count) {
        this.id = id;
        this.label = label;
        this.count = count;
    }
}
