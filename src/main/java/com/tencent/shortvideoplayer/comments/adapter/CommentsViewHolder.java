package com.tencent.shortvideoplayer.comments.adapter;

import android.widget.TextView;

/**
 * The holder of one comment row of the comments page (tagged on the row as R.id.comment_holder,
 * beside the list (R.id.comments_list) and the comment (R.id.comment_data) it shows; the long
 * press menu reads them).
 */
public class CommentsViewHolder {
    public final TextView contentView;

    public CommentsViewHolder(TextView contentView) {
        this.contentView = contentView;
    }
}
