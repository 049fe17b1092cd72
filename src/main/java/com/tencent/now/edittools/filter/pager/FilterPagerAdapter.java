/*
 * Feeds a ViewPager with filter pages that loop by repeating a data list many times. Each pager
 * position maps to data by modulo. instantiateItem takes a pooled page of the right class or
 * creates one, binds it and records it in activeItems. destroyItem undoes this and returns the
 * page to a per-class pool. The selected data is stored here for page listeners.
 */
package com.tencent.now.edittools.filter.pager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import talvarix.internal.TouchGestureListener;

public class FilterPagerAdapter extends PagerAdapter {

    private final Context context;

    /**
     * Pools of detached pages keyed by page item class, so a page of one type is never bound to
     * another type's data.
     */
    private final Map<Class<? extends FilterPageItem>, Queue<FilterPageItem>> recycledItems
            = new HashMap<Class<? extends FilterPageItem>, Queue<FilterPageItem>>();

    /**
     * Pages currently attached to the pager, keyed by pager position rather than data index.
     */
    private final SparseArray<FilterPageItem> activeItems = new SparseArray<FilterPageItem>();

    private final List<FilterData> dataList = new ArrayList<FilterData>();

    private ItemViewGestureListener touchListener;
    private FilterData selectedData;

    public FilterPagerAdapter(@NonNull Context context) {
        this.context = context;
    }

    public void setTouchListener(ItemViewGestureListener listener) {
        this.touchListener = listener;
    }

    public void setData(List<FilterData> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        // Positions of old pages no longer match the new list, so the records are dropped;
        // getItemPosition then makes the pager rebuild every page.
        activeItems.clear();

        notifyDataSetChanged();
    }

    public FilterData getData(int position) {
        int dataIndex = getDataIndex(position);
        return dataIndex >= 0 && dataIndex < dataList.size() ? dataList.get(dataIndex) : null;
    }

    public int getDataIndex(int position) {
        // Needs a non-empty list: with zero data the modulo throws ArithmeticException.
        return position % dataList.size();
    }

    public int getDataCount() {
        return dataList.size();
    }

    @Nullable
    public FilterPageItem getActiveItem(int position) {
        return activeItems.get(position);
    }

    @Override
    public int getCount() {
        // Repeats the list 100 times so swiping seems to loop; three filters give 300 positions.
        return dataList.size() * 50 * 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every data change so they never keep an old filter.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page item rather than its view, so the match goes through
        // itemView.
        return object instanceof FilterPageItem && ((FilterPageItem) object).itemView == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final FilterData data = getData(position);
        if (data == null) {
            Log.w("FilterPagerAdapter", "instantiateItem find data is null !");
            return null;
        }

        FilterPageItem pageItem = null;
        // Looks up the pool by the same class that destroyItem keys by, so getPageItemClass must
        // match the class of the created item.
        Queue<FilterPageItem> pageItems = this.recycledItems.get(data.getPageItemClass());
        if (pageItems != null) {
            pageItem = pageItems.poll();
        }

        if (pageItem == null) {
            pageItem = data.createPageItem(context, container);
        }

        container.addView(pageItem.itemView);
        // Each attach wraps the current touchListener, so a listener set later reaches only pages
        // instantiated after that.
        pageItem.itemView.setOnTouchListener(new TouchGestureListener(touchListener));
        pageItem.bind(data, position);

        activeItems.put(position, pageItem);
        return pageItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FilterPageItem pageItem = (FilterPageItem) object;

        container.removeView(pageItem.itemView);
        pageItem.itemView.setOnTouchListener(null);
        // Resetting before pooling clears the old data, so a recycled page shows nothing stale
        // until it is bound again.
        pageItem.reset();

        Queue<FilterPageItem> pageItems = this.recycledItems.get(pageItem.getClass());
        if (pageItems == null) {
            LinkedList<FilterPageItem> list = new LinkedList<FilterPageItem>();
            pageItems = list;
            this.recycledItems.put(pageItem.getClass(), list);
        }

        pageItems.offer(pageItem);

        activeItems.remove(position);
    }

    public void setSelectedData(FilterData selectedData) {
        this.selectedData = selectedData;
    }

    public FilterData getSelectedData() {
        return selectedData;
    }
}
