/*
 * Moves a comment into or out of the pinned group, keeping two lists in step: the view's
 * Comments.comments and its displayed dataList. Entries with stickState 2 form the group at the
 * head of each list, newest first. Each method removes the comment, puts it back at the position
 * its new state calls for, and appends it if no such position exists. The view's adapter is then
 * refreshed.
 */
package com.tencent.shortvideoplayer.comments.logic;

import com.tencent.shortvideoplayer.comments.entity.Comments;

import java.util.List;

/**
 * 视频详情置顶逻辑
 */
public class PicCommentStickLogic extends CommentStickLogic {
    private PicCommentsLogic commentsLogic;

    public PicCommentStickLogic(PicCommentsLogic picCommentsLogic) {
        commentsLogic = picCommentsLogic;
    }

    /**
     * 置顶评论
     */
    public void pinComment(Comments.Comment comment) {
        Comments comments = commentsLogic.view.comments;
        List dataList = commentsLogic.view.dataList;
        comment.stickState = 2;

        int pinCommentIndex = comments.comments.indexOf(comment);
        comments.comments.remove(pinCommentIndex);
        dataList.remove(comment);

        for (int i = 0; i < comments.comments.size(); i++) {
            Comments.Comment tempComment = comments.comments.get(i);

            // The comment goes before the first unpinned entry, or before the first pinned entry
            // that is older. Example: [A(pinned, 50), B(pinned, 30), C(unpinned)] with the comment
            // at time 40 gives A, comment, B, C.
            if (tempComment.stickState != 2) {
                comments.comments.add(i, comment);
                break;
            } else if (tempComment.timestamp < comment.timestamp) {
                comments.comments.add(i, comment);
                break;
            }
        }

        for (int i = 0; i < dataList.size(); i++) {
            // dataList may hold items other than comments; these are skipped when looking for the
            // insert point.
            if (dataList.get(i) instanceof Comments.Comment) {
                Comments.Comment tempComment = (Comments.Comment) dataList.get(i);
                if (tempComment.stickState != 2) {
                    dataList.add(i, comment);
                    break;
                } else if (tempComment.timestamp < comment.timestamp) {
                    dataList.add(i, comment);
                    break;
                }
            }
        }
        // Appended when the loop found no place, for example when every entry is pinned and newer.
        if (!comments.comments.contains(comment)) {
            comments.comments.add(comment);
        }

        if (!dataList.contains(comment)) {
            dataList.add(comment);
        }
        comments.stickedComments.add(comment);
        commentsLogic.view.picAdapter.notifyDataSetChanged();
    }

    /**
     * 取消置顶评论
     */
    public void unpinComment(Comments.Comment comment) {
        Comments comments = commentsLogic.view.comments;
        List dataList = commentsLogic.view.dataList;
        comment.stickState = 0;

        comments.stickedComments.remove(comment);
        comments.comments.remove(comment);
        dataList.remove(comment);
        int curQueryPinedCommentCount = comments.stickedComments.size();
        int queryPost = 40
                + curQueryPinedCommentCount;

        // Only the first 40 plus the current pinned count entries are searched. Example: 3 pinned
        // and 100 comments searches 43; with 20 comments all 20 are searched. Past that limit the
        // comment is appended.
        int commentCount = queryPost < comments.comments.size() ? queryPost
                : comments.comments.size();
        for (int i = 0; i < commentCount; i++) {
            Comments.Comment tempComment = comments.comments.get(i);
            // The comment goes before the first unpinned entry that is older, so pinned entries
            // stay at the head.
            if (tempComment.stickState != 2
                    && comment.timestamp > tempComment.timestamp) {
                comments.comments.add(i, comment);
                break;
            }
        }

        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof Comments.Comment) {
                Comments.Comment tempComment = (Comments.Comment) dataList.get(i);
                if (tempComment.stickState != 2
                        && comment.timestamp > tempComment.timestamp) {
                    dataList.add(i, comment);
                    break;
                }
            }
        }
        if (!comments.comments.contains(comment)) {
            comments.comments.add(comment);
        }

        if (!dataList.contains(comment)) {
            dataList.add(comment);
        }
        commentsLogic.view.picAdapter.notifyDataSetChanged();
    }

}
