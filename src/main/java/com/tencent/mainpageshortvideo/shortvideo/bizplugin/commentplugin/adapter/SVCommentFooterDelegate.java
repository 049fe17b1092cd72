/*
 * Renders a blank white spacer, 55dp tall and full width, for each FakeComment in the list. The
 * view is built in code, so there is no layout to inflate and nothing to bind.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.SVCommentsView;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideoplayer.comments.entity.FakeComment;

import java.util.List;

/**
 * recyclerView footer delegate
 */
public class SVCommentFooterDelegate extends AdapterDelegate<List> {
    private SVCommentsView view;

    public SVCommentFooterDelegate(SVCommentsView view) {
        this.view = view;
    }

    @Override
    protected boolean isForViewType(@NonNull List items, int position) {
        // FakeComment is matched by type alone, so several of them give several spacers.
        return items.get(position) instanceof FakeComment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View lv = new View(parent.getContext());
        // Opaque white, so the spacer matches the comment rows' background.
        lv.setBackgroundColor(Color.parseColor("#ffffffff"));
        FooterHolder holder = new FooterHolder(lv);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(55)
        );
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
