/*
 * Shows an empty-state widget across the list when the network flag is clear but the list holds no
 * comment. It reads only the isBadNetwork flag from the shared PicCommentsView adapter. It binds
 * nothing, so the inflated layout is shown exactly as it is.
 */
package com.tencent.shortvideoplayer.comments.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.tencent.shortvideoplayer.comments.PicCommentsView;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.videoplayer.R;

import java.util.List;

public class CommentEmptyDelegate extends AdapterDelegate<List> {

    /**
     * Read only in isForViewType. A null commentsAdapter makes this delegate decline every
     * position.
     */
    private PicCommentsView commentsView;

    public CommentEmptyDelegate(PicCommentsView commentsView) {
        this.commentsView = commentsView;
    }

    /**
     * The mirror of CommentBadNetworkDelegate: it matches every position when isBadNetwork is false
     * and no Comments.Comment exists. The delegate manager takes the first delegate that matches,
     * so registration order decides which delegate gets shared positions.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    protected boolean isForViewType(@NonNull List items, int position) {
        if (commentsView.commentsAdapter != null)
            if (!commentsView.commentsAdapter.isBadNetwork) {

                // A single comment anywhere ends the empty state for all positions at once.
                for (Object item : items) {
                    if (item instanceof Comments.Comment)
                        return false;
                }

                return true;
            }

        return false;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_comment_empty_widget, parent, false);
        EmptyHolder emptyHolder = new EmptyHolder(itemView);
        // Overrides the inflated params so the widget fills the list width and wraps its height.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return emptyHolder;
    }

    /**
     * Nothing to bind, since no view here depends on the data.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onBindViewHolder(@NonNull List items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    }

    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
