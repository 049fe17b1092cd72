/*
 * Adds a fixed blank spacer row for each FakeComment item in the list. The row is a plain white
 * View, 55dp tall, built in code with no layout file and no binding.
 */
package com.tencent.shortvideoplayer.comments.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideoplayer.comments.PicCommentsView;
import com.tencent.shortvideoplayer.comments.entity.FakeComment;

import java.util.List;

public class CommentFooterDelegate extends AdapterDelegate<List> {

    private PicCommentsView commentsView;

    public CommentFooterDelegate(PicCommentsView commentsView) {
        this.commentsView = commentsView;
    }

    @Override
    protected boolean isForViewType(@NonNull List items, int position) {
        // Matches by type only, so each FakeComment position becomes a spacer wherever it sits.
        return items.get(position) instanceof FakeComment;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = new View(parent.getContext());
        // An eight-digit ARGB value, which is opaque white.
        itemView.setBackgroundColor(Color.parseColor("#ffffffff"));
        FooterHolder emptyHolder = new FooterHolder(itemView);
        // The 55dp height is converted to pixels when the row is created, and the width fills the
        // list.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(55.0F)));
        return emptyHolder;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onBindViewHolder(@NonNull List items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
