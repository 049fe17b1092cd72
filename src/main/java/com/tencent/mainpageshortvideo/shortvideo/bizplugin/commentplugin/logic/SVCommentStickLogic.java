/*
 * Moves a comment into or out of the stuck group at the top, keeping the view's comments list and
 * its mixed items list in the same order, then refreshes the adapter. Both methods reach the data
 * through commentsLogic.view, so that view's lists must be set before a call.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic;

import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.logic.CommentStickLogic;

import java.util.List;

public class SVCommentStickLogic extends CommentStickLogic {
    private SVCommentsLogic commentsLogic;

    public SVCommentStickLogic(SVCommentsLogic commentsLogic){
        this.commentsLogic = commentsLogic;
    }

    public void stickComment(Comments.Comment comment) {
        Comments comments = commentsLogic.view.comments;
        List<Object> items = commentsLogic.view.items;
        // 2: 已置顶
        comment.stickState = 2;

        //先移除
        int pos = comments.comments.indexOf(comment);
        // The comment must already be in comments.comments; otherwise indexOf gives -1 and
        // remove(-1) throws.
        comments.comments.remove(pos);
        items.remove(comment);

        //再添加
        for (int i = 0; i < comments.comments.size(); i++) {
            Comments.Comment c = comments.comments.get(i);
            if (c.stickState != 2) {
                comments.comments.add(i, comment);
                break;
            } else {
                if (c.timestamp < comment.timestamp) {
                    comments.comments.add(i, comment);
                    break;
                }
            }
        }

        // Same placement in items, skipping entries that are not comments, so other entries keep
        // their positions.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Comments.Comment) {
                Comments.Comment c = (Comments.Comment) items.get(i);
                if (c.stickState != 2) {
                    items.add(i, comment);
                    break;
                } else {
                    if (c.timestamp < comment.timestamp) {
                        items.add(i, comment);
                        break;
                    }
                }
            }
        }

        // Reached when the loop found no slot, for example an empty list, or every entry is stuck
        // and newer; the comment is then appended.
        if (!comments.comments.contains(comment)) {
            comments.comments.add(comment);
        }

        if (!items.contains(comment)) {
            items.add(comment);
        }

        // stickedComments is only appended to, not ordered.
        comments.stickedComments.add(comment);
        commentsLogic.view.commentAdapter.notifyDataSetChanged();
    }

    public void unstickComment(Comments.Comment comment) {
        Comments comments = commentsLogic.view.comments;
        List<Object> items = commentsLogic.view.items;
        // 0: 未置顶
        comment.stickState = 0;

        // The comment is taken out of every list before being placed again; remove by object is a
        // no-op when it is absent.
        comments.stickedComments.remove(comment);
        comments.comments.remove(comment);
        items.remove(comment);

        // The whole list is searched, the same as items below. A comment older than all of
        // those falls through to the append below.
        for (int i = 0; i < comments.comments.size(); i++) {
            Comments.Comment c = comments.comments.get(i);
            if (c.stickState != 2) {
                // Only unstuck comments are compared, so the comment lands before the first one it
                // is newer than. Example: unstuck stamps 8 and 3; a comment stamped 5 goes between
                // them.
                if (comment.timestamp > c.timestamp) {
                    comments.comments.add(i, comment);
                    break;
                }
            }
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Comments.Comment) {
                Comments.Comment c = (Comments.Comment) items.get(i);
                if (c.stickState != 2) {
                    if (comment.timestamp > c.timestamp) {
                        items.add(i, comment);
                        break;
                    }
                }
            }
        }

        if (!comments.comments.contains(comment)) {
            comments.comments.add(comment);
        }

        if (!items.contains(comment)) {
            items.add(comment);
        }

        commentsLogic.view.commentAdapter.notifyDataSetChanged();
    }
}
