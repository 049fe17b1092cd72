/*
 * Renders the header row that shows the comment total and a horizontal strip of labels.
 * isForViewType picks up the count from the third list item and keeps it in a field.
 * onBindViewHolder then draws from that field, not from the bound position, and hands the labels
 * to a PicCommentsLabelAdapter supplied by the caller.
 */
package com.tencent.shortvideoplayer.comments.adapter;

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

public class CommentCountDelegate extends AdapterDelegate<List> {

    /**
     * Last PicCommentCount seen at index 2. It is replaced only when that slot holds one, so an
     * older value stays if the slot later holds something else.
     */
    private PicCommentCount count;
    private PicCommentsLabelAdapter labelAdapter;

    /**
     * The same label adapter instance is attached to whichever header holder is bound, so every
     * holder shares it.
     */
    public CommentCountDelegate(PicCommentsLabelAdapter labelAdapter) {
        this.labelAdapter = labelAdapter;
    }

    @Override
    protected boolean isForViewType(@NonNull List items, int position) {
        // Reads index 2 for whatever position is queried, so the list must hold at least three
        // items or get throws. Only position 2 is claimed.
        Object item = items.get(2);
        if (item instanceof PicCommentCount) {
            count = (PicCommentCount) item;
        }
        return position == 2;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_comments_detail_top, parent, false);
        CountHolder CountHolder = new CountHolder(itemView);

        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return CountHolder;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onBindViewHolder(@NonNull List items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // If no count has been seen yet, the whole header row is collapsed with GONE rather than
        // shown with empty text.
        if (count == null) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            CountHolder holder = (CountHolder) viewHolder;
            // Wraps the number in parentheses; for example, a count of 12 displays as "(12)".
            holder.countText.setText("(" + String.valueOf(count.count) + ")");
            holder.recyclerView.setAdapter(labelAdapter);
            labelAdapter.setRecyclerView(holder.recyclerView);
            // size() is called directly, so labels must be non-null. An empty list hides the
            // strip.
            if (count.labels.size() > 0) {
                labelAdapter.setLabels(count.labels);
                holder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    class CountHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView countText;
        public RecyclerView recyclerView;

        public CountHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            rootView = itemView;
            countText = (TextView) rootView.findViewById(R.id.tv_comments_count);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.comments_recycler_view);
            // Horizontal, non-reversed layout, so the labels sit in one row that scrolls sideways.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
