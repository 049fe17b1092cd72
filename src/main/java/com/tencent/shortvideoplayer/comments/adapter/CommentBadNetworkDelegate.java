/*
 * Shows a single retry panel in the comments list when loading has failed and no comment has
 * arrived. It reads the isBadNetwork flag and the comment data directly from the shared
 * PicCommentsView. Its retry tap clears that view's cached comment lists and then asks the
 * presenter to reload. It is paired with CommentEmptyDelegate, which claims the same positions
 * under the opposite flag.
 */
package com.tencent.shortvideoplayer.comments.adapter;

import android.graphics.Color;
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

public class CommentBadNetworkDelegate extends AdapterDelegate<List> {

    /**
     * Shared view whose adapter flag, comment lists and logic presenter are read and changed here.
     * Every method dereferences it, so it must be non-null.
     */
    private PicCommentsView commentsView;

    public CommentBadNetworkDelegate(PicCommentsView commentsView) {
        this.commentsView = commentsView;
    }

    /**
     * Claims every position, but only while the adapter is flagged isBadNetwork and the list holds
     * no Comments.Comment. CommentEmptyDelegate checks the opposite flag, so at most one of the
     * two matches. Both return false while commentsAdapter is null.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    protected boolean isForViewType(@NonNull List items, int position) {
        if (commentsView.commentsAdapter != null)
            if (commentsView.commentsAdapter.isBadNetwork) {

                // One Comments.Comment anywhere in the list hands every position back to the other
                // delegates, so the panel goes away as soon as real comments arrive.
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
        View itemView = inflater.inflate(R.layout.item_comment_badnetwork_widget, parent, false);
        BadNetworkHolder holder = new BadNetworkHolder(itemView);

        // Replaces the inflated params with RecyclerView.LayoutParams so the panel spans the full
        // list width and wraps its height to its content.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onBindViewHolder(@NonNull List items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        BadNetworkHolder holder = (BadNetworkHolder) viewHolder;
        // A new listener is set on every bind, so a recycled holder always acts on the current
        // commentsView state.
        holder.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are emptied and removeComments runs before reload, so reloaded
                // entries are not added on top of stale ones. When comments.comments is null
                // nothing is cleared, but the reload below still runs.
                if (commentsView.comments != null && commentsView.comments.comments != null) {
                    commentsView.comments.comments.clear();
                    commentsView.comments.stickedComments.clear();
                    commentsView.removeComments();
                }
                if (commentsView.commentsLogic != null && commentsView.commentsLogic.presenter != null) {
                    commentsView.commentsLogic.presenter.reload();
                }
            }
        });
    }

    class BadNetworkHolder extends RecyclerView.ViewHolder {
        View retryView;
        public BadNetworkHolder(View itemView) {
            super(itemView);
            // Paints the item white whatever the layout's own background is.
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            retryView = itemView.findViewById(R.id.ll_retry);
        }
    }
}
