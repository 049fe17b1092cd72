/*
 * Renders a header row showing a picture-comment count as "(n)" and hides it when no
 * PicCommentCount has been seen. isForViewType caches the count object from the first list item
 * into a field that onBindViewHolder then reads, so the delegate must be asked about a position
 * before that position is bound. The nested horizontal list in the layout is hidden on each bind
 * that shows the count.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.tencent.shortvideoplayer.comments.entity.PicCommentCount;
import com.tencent.videoplayer.R;

import java.util.List;

/**
 * 上方评论数 delegate
 */
public class SVCommentCountDelegate extends AdapterDelegate<List> {


    /**
     * Set by isForViewType and never reset, so once a count is seen it stays in use even if the
     * first item later changes type.
     */
    private PicCommentCount picCommentCount;//上方评论数数据

    @Override
    protected boolean isForViewType(@NonNull List items, int position) {
        // Reads item 0 whatever position is asked about, so the list must not be empty.
        Object obj = items.get(0);
        if (obj instanceof PicCommentCount) {
            picCommentCount = (PicCommentCount) obj;
        }

        // Claims position 0 even when item 0 is not a PicCommentCount.
        return position == 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View lv = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comments_detail_top, parent, false);
        CountHolder holder = new CountHolder(lv);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        );
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Without a cached count the header row is hidden rather than shown empty.
        if(picCommentCount == null){
            holder.itemView.setVisibility(View.GONE);
        }else {
            holder.itemView.setVisibility(View.VISIBLE);
            CountHolder h = (CountHolder) holder;
            // A count of 12 shows as "(12)".
            h.countText.setText("(" + String.valueOf(picCommentCount.count) + ")");
            h.commentsRecyclerView.setVisibility(View.GONE);
        }
    }

    class CountHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView countText;
        public RecyclerView commentsRecyclerView;

        public CountHolder(View itemView) {
            super(itemView);

            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            rootView = itemView;
            countText = (TextView) rootView.findViewById(R.id.tv_comments_count);
            commentsRecyclerView = (RecyclerView) rootView.findViewById(R.id.comments_recycler_view);

            // A horizontal LinearLayoutManager gives the inner RecyclerView a single row that
            // scrolls sideways.
            commentsRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
