/*
 * Renders a retry row in place of comments when the comments view's adapter is flagged as on a bad
 * network and the list holds no Comments.Comment. Tapping retry clears the view's loaded and stuck
 * comments, removes their rows, then asks the presenter to reload. Every bind reads state through
 * the shared SVCommentsView held in the view field.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.adapter;

import android.graphics.Color;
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
 * 弱网retry delegate
 */
public class SVCommentBadNetworkDelegate extends AdapterDelegate<List> {
    private SVCommentsView view;

    public SVCommentBadNetworkDelegate(SVCommentsView view) {
        this.view = view;
    }

    @Override
    protected boolean isForViewType(@NonNull List items, int position) {
        // A null commentsAdapter or a cleared isBadNetwork flag makes this delegate decline. The
        // result is the same for every position, so in a list with no comments each item renders
        // as a retry row.
        if (view.commentsAdapter != null && view.commentsAdapter.isBadNetwork) {
            // only shown while the list holds no comment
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
        View lv = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_badnetwork_widget, parent, false);
        BadNetworkHolder holder = new BadNetworkHolder(lv);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        );
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    /**
     * The listener is set again on each bind, so a recycled holder always acts on the current view
     * state.
     */
    @Override
    protected void onBindViewHolder(@NonNull List items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((BadNetworkHolder)holder).retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stale comments are cleared before reloading so the reload starts from an empty
                // list. The reload still runs when comments is null, as long as logic and its
                // presenter exist.
                if(SVCommentBadNetworkDelegate.this.view.comments != null &&
                        SVCommentBadNetworkDelegate.this.view.comments.comments != null){
                    SVCommentBadNetworkDelegate.this.view.comments.comments.clear();
                    SVCommentBadNetworkDelegate.this.view.comments.stickedComments.clear();
                    SVCommentBadNetworkDelegate.this.view.removeCommentItems();
                }
                if(SVCommentBadNetworkDelegate.this.view.logic != null && SVCommentBadNetworkDelegate.this.view.logic.presenter != null){
                    SVCommentBadNetworkDelegate.this.view.logic.presenter.reload();
                }
            }
        });
    }

    class BadNetworkHolder extends RecyclerView.ViewHolder {

        View retryView;

        public BadNetworkHolder(View itemView) {
            super(itemView);

            // White background covers whatever sits behind the row.
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            retryView = itemView.findViewById(R.id.ll_retry);
        }
    }
}
