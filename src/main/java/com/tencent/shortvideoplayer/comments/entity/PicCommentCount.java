/*
 * Pairs a comment count with a list of labels, and the list starts empty, not null.
 */
package com.tencent.shortvideoplayer.comments.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论数据
 */
public class PicCommentCount {

    public long count;
    public List<CommentsLableData> labels = new ArrayList<CommentsLableData>();

    public PicCommentCount() {
    }
}
