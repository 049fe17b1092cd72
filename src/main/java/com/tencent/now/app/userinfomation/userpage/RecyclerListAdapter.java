package com.tencent.now.app.userinfomation.userpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.nowod.R;

import java.util.List;

/**
 * Adapter of a picture wall: a cell for each entry of dataList and, while uploads are on and the
 * wall holds fewer than maxCount entries, a last "add" cell whose click calls onUploadClick. A drag
 * moves entries through onMove and ends with onDragFinished.
 */
public class RecyclerListAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_UPLOAD = 1;

    protected Context context;
    protected List<T> dataList;
    protected int maxCount;
    protected int spanCount;
    protected boolean uploadEnabled;

    public RecyclerListAdapter(Context context, List<T> dataList, int maxCount, int spanCount) {
        this.context = context;
        this.dataList = dataList;
        this.maxCount = maxCount;
        this.spanCount = spanCount;
        this.uploadEnabled = true;
    }

    /**
     * A wall without a count limit; uploadEnabled says whether it has the "add" cell.
     */
    public RecyclerListAdapter(Context context, List<T> dataList, int spanCount, boolean uploadEnabled) {
        this(context, dataList, Integer.MAX_VALUE, spanCount);
        this.uploadEnabled = uploadEnabled;
    }

    private boolean hasUploadCell() {
        return uploadEnabled && dataList.size() < maxCount;
    }

    public boolean isItem(int position) {
        return position < dataList.size();
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (hasUploadCell() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isItem(position) ? TYPE_ITEM : TYPE_UPLOAD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_UPLOAD) {
            PictureHolder holder = new PictureHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_live_user_pic_item, parent, false));
            holder.imageView.setImageResource(R.drawable.pic_wall_add);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUploadClick();
                }
            });
            return holder;
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isItem(position)) {
            onBindItemViewHolder(holder, position);
        }
    }

    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((VH) viewHolder, position);
    }

    /**
     * The holder of a picture cell, for walls that don't give their own onCreateItemViewHolder.
     */
    protected VH createItemHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void bindItem(VH holder, int position) {
    }

    protected void onUploadClick() {
    }

    protected void onDataChanged() {
    }

    public void onLoadStateChanged(boolean isLoading) {
    }

    /**
     * Moves the entry at fromPosition to toPosition; the "add" cell stays last.
     */
    public boolean onMove(int fromPosition, int toPosition) {
        if (!isItem(fromPosition) || !isItem(toPosition)) {
            return false;
        }
        T item = dataList.remove(fromPosition);
        dataList.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void onDragFinished(boolean cancel) {
    }
}
