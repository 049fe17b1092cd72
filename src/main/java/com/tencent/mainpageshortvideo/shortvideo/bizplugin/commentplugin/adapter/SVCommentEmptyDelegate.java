/*
 * Renders a static empty-state row when the list holds no Comments.Comment and the adapter is not
 * flagged as on a bad network. It checks the same conditions as the bad-network delegate but needs
 * the flag cleared instead of set. With an adapter present, exactly one of the two claims a
 * comment-free list. With a null adapter, neither does.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.SVCommentsView;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.videoplayer.R;

import java.util.Iterator;
import java.util.List;

/**
 * 当没有评论时显示的 delegate
 */
public class SVCommentEmptyDelegate extends AdapterDelegate<List> {

    private SVCommentsView view;

    public SVCommentEmptyDelegate(SVCommentsView view) {
        this.view = view;
    }

    @Override
    protected boolean isForViewType(@NonNull List items, int position) {
        // The answer is the same for every position, so each item in a comment-free list renders
        // as this row.
        if (view.commentsAdapter != null && !view.commentsAdapter.isBadNetwork) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof Comments.Comment) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View lv = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_empty_widget, parent, false);
        EmptyHolder holder = new EmptyHolder(lv);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        );
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    /**
     * Nothing to bind, because the inflated layout is fixed.
     */
    @Override
    protected void onBindViewHolder(@NonNull List items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

    }

    class EmptyHolder extends RecyclerView.ViewHolder{

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
