/*
 * A FrameLayout that inflates a layout holding a RecyclerViewWithHeaderFooter and gives that list
 * a load-more footer. initView finds the list first. initLoadMore then appends the footer and
 * installs a scroll listener that asks LoadingMoreHelper to load more when the list nears its end.
 * The footer is added during construction, before any adapter exists, so a later setAdapter on the
 * list wraps the adapter with the footer.
 */
package com.tencent.biz.qqstory.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.biz.qqstory.view.widget.LoadMoreLayout;
import com.tencent.biz.qqstory.view.widget.LoadingMoreHelper;
import com.tencent.shortvideo.R;

public class XRecyclerView extends FrameLayout {
    private LoadingMoreHelper loadMoreHelper;
    private RecyclerViewWithHeaderFooter recyclerView;

    public XRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RecyclerViewWithHeaderFooter getRecyclerView() {
        return this.recyclerView;
    }

    public LoadingMoreHelper getLoadMoreLayoutHelper() {
        return this.loadMoreHelper;
    }

    private void initView(Context context) {
        // The inflated layout is attached to this view. The list is looked up by id and cast, so
        // the layout must contain a RecyclerViewWithHeaderFooter with that id.
        this.recyclerView = (RecyclerViewWithHeaderFooter) LayoutInflater.from(context).inflate(R.layout.qqstory_pull_to_refresh_recyclerview, this).findViewById(R.id.rotate_header_recycler_view);
        initLoadMore();
    }

    private void initLoadMore() {
        LoadMoreLayout loadMoreLayout = new LoadMoreLayout(getContext());
        this.loadMoreHelper = new LoadingMoreHelper(loadMoreLayout, getContext());
        this.recyclerView.addFooterView(loadMoreLayout);
        // The check runs on each scroll-state change and only under a StaggeredGridLayoutManager;
        // other layout managers never trigger loading here.
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                int childCount = view.getChildCount();
                if (view.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) view.getLayoutManager();
                    int totalCount = staggeredManager.getItemCount();
                    // The +3 and -3 cancel, so the rule is: items beyond the shown children are at
                    // most three rows of spans past span 0's first visible position. With 2 spans,
                    // first visible 10, 8 children and 24 items, 24-8=16 <= 6+10=16, so loading
                    // starts.
                    boolean needLoadMore = totalCount - childCount <= (((staggeredManager.getSpanCount() * 3) + staggeredManager.findFirstVisibleItemPositions(null)[0]) + 3) - 3;
                    if (needLoadMore) {
                        XRecyclerView.this.loadMoreHelper.triggerLoadMore(false);
                    }
                }
            }
        });
    }
}
