/*
 * Wraps another RecyclerView adapter so that a list of header views comes before its items and a
 * list of footer views comes after them, all in one position space. Positions 0 to headers-1 are
 * headers. The next inner-count positions map to the inner adapter, shifted by the header count,
 * and the remaining positions are footers. getItemViewType encodes header and footer indexes as
 * negative view types, and onCreateViewHolder decodes them back into the stored views; inner types
 * pass straight through. An observer on the inner adapter re-sends its change events at shifted
 * positions and then calls the optional ContentDataObserver.
 */
package com.tencent.biz.qqstory.view.xrecyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewHeaderViewAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional. Set through setContentDataObserver and called after every forwarded inner change,
     * with the inner adapter as argument.
     */
    private ContentDataObserver contentDataObserver;
    private final T innerAdapter;
    private final List<View> headerViews = new ArrayList();
    private final List<View> footerViews = new ArrayList();

    public RecyclerViewHeaderViewAdapter(T adapter) {
        this.innerAdapter = adapter;
        // Registered once for the life of this wrapper. Inner positions are offset by
        // headerViews.size() at the moment each event arrives, so with 2 headers an insert at
        // inner position 0 is announced at outer position 2.
        this.innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                RecyclerViewHeaderViewAdapter.this.notifyDataSetChanged();
                if (RecyclerViewHeaderViewAdapter.this.contentDataObserver != null) {
                    RecyclerViewHeaderViewAdapter.this.contentDataObserver.onContentChanged(RecyclerViewHeaderViewAdapter.this.innerAdapter);
                }
            }

            public void onItemRangeChanged(int positionStart, int itemCount) {
                RecyclerViewHeaderViewAdapter.this.notifyItemRangeChanged(RecyclerViewHeaderViewAdapter.this.headerViews.size() + positionStart, itemCount);
                if (RecyclerViewHeaderViewAdapter.this.contentDataObserver != null) {
                    RecyclerViewHeaderViewAdapter.this.contentDataObserver.onContentChanged(RecyclerViewHeaderViewAdapter.this.innerAdapter);
                }
            }

            public void onItemRangeInserted(int positionStart, int itemCount) {
                RecyclerViewHeaderViewAdapter.this.notifyItemRangeInserted(RecyclerViewHeaderViewAdapter.this.headerViews.size() + positionStart, itemCount);
                if (RecyclerViewHeaderViewAdapter.this.contentDataObserver != null) {
                    RecyclerViewHeaderViewAdapter.this.contentDataObserver.onContentChanged(RecyclerViewHeaderViewAdapter.this.innerAdapter);
                }
            }

            public void onItemRangeRemoved(int positionStart, int itemCount) {
                RecyclerViewHeaderViewAdapter.this.notifyItemRangeRemoved(RecyclerViewHeaderViewAdapter.this.headerViews.size() + positionStart, itemCount);
                if (RecyclerViewHeaderViewAdapter.this.contentDataObserver != null) {
                    RecyclerViewHeaderViewAdapter.this.contentDataObserver.onContentChanged(RecyclerViewHeaderViewAdapter.this.innerAdapter);
                }
            }

            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                RecyclerViewHeaderViewAdapter.this.notifyItemMoved(RecyclerViewHeaderViewAdapter.this.headerViews.size() + fromPosition, RecyclerViewHeaderViewAdapter.this.headerViews.size() + toPosition);
                if (RecyclerViewHeaderViewAdapter.this.contentDataObserver != null) {
                    RecyclerViewHeaderViewAdapter.this.contentDataObserver.onContentChanged(RecyclerViewHeaderViewAdapter.this.innerAdapter);
                }
            }
        });
    }

    public RecyclerViewHeaderViewAdapter setContentDataObserver(ContentDataObserver observer) {
        this.contentDataObserver = observer;
        return this;
    }

    /**
     * Appends to the header list without any notify call, so a header added while items are shown
     * is not announced by this method.
     */
    public void addHeaderView(@NonNull View headerView) {
        this.headerViews.add(headerView);
    }

    /**
     * Like addHeaderView, appends without notifying RecyclerView.
     */
    public void addFooterView(@NonNull View footerView) {
        this.footerViews.add(footerView);
    }

    // Header view types start at -1000, footer view types at -2000.
    private boolean isHeaderPosition(int position) {
        return position >= -1000 && position < this.headerViews.size() + -1000;
    }

    private boolean isFooterPosition(int position) {
        return position >= -2000 && position < this.footerViews.size() + -2000;
    }

    /**
     * Header type -1000+i gives index i through Math.abs(viewType + 1000), and footers are decoded
     * the same way with 2000. Any other type goes to the inner adapter, so an inner type that
     * falls inside one of these negative ranges would be taken as a header or footer.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderPosition(viewType)) {
            return new RecyclerView.ViewHolder(this.headerViews.get(Math.abs(viewType + 1000))) {
            };
        } else if (isFooterPosition(viewType)) {
            return new RecyclerView.ViewHolder(this.footerViews.get(Math.abs(viewType + 2000))) {
            };
        } else {
            return this.innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows are made to span every column under a StaggeredGridLayoutManager.
        // Existing staggered params are reused, and any other params are replaced by MATCH_PARENT
        // by WRAP_CONTENT ones.
        if (position < this.headerViews.size()) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = null;
            if (StaggeredGridLayoutManager.LayoutParams.class.isInstance(holder.itemView.getLayoutParams())) {
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            }
            if (layoutParams == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(layoutParams);
            }
            layoutParams.setFullSpan(true);
        } else if (position < this.headerViews.size() + this.innerAdapter.getItemCount()) {
            // The inner adapter sees its own positions: with 2 headers, outer position 5 binds
            // inner item 3.
            this.innerAdapter.onBindViewHolder(holder, position - this.headerViews.size());
        } else {
            StaggeredGridLayoutManager.LayoutParams layoutParams2 = null;
            if (StaggeredGridLayoutManager.LayoutParams.class.isInstance(holder.itemView.getLayoutParams())) {
                layoutParams2 = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            }
            if (layoutParams2 == null) {
                layoutParams2 = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(layoutParams2);
            }
            layoutParams2.setFullSpan(true);
        }
    }

    public int getItemCount() {
        return (this.headerViews.size() + this.innerAdapter.getItemCount()) + this.footerViews.size();
    }

    public int getItemViewType(int position) {
        if (position < this.headerViews.size()) {
            return position - 1000;
        }
        if (position < this.headerViews.size() + this.innerAdapter.getItemCount()) {
            return this.innerAdapter.getItemViewType(position - this.headerViews.size());
        }
        // Footer index k becomes type -2000+k. With 2 headers and 5 inner items, position 7 gives
        // 7-2000-2-5 = -2000, which is footer 0.
        return ((position - 2000) - this.headerViews.size()) - this.innerAdapter.getItemCount();
    }

    /**
     * Callback for any change the inner adapter reports, fired after the matching notify on the
     * wrapper.
     */
    public interface ContentDataObserver {
        void onContentChanged(RecyclerView.Adapter adapter);
    }
}
