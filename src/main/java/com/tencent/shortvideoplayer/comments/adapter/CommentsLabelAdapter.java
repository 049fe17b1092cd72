package com.tencent.shortvideoplayer.comments.adapter;

import com.tencent.shortvideoplayer.comments.ShortVideoCommentsView;

/**
 * The comment labels of a video page: PicCommentsLabelAdapter's list, shown in the page's
 * labelListView (the picture page hands its list in through CommentCountDelegate instead).
 */
public class CommentsLabelAdapter extends PicCommentsLabelAdapter {

    public CommentsLabelAdapter(ShortVideoCommentsView view) {
        super(null);
        setRecyclerView(view.labelListView);
    }
}
