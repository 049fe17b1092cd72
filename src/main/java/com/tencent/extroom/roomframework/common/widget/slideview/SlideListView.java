/*
 * Wraps a caller's adapter so that each row whose menu is enabled comes back inside a
 * SlideMenuLayout, with a SlideMenuView behind it. getView first asks the proxy for the row. It
 * then asks the slide side whether a menu applies, which items it has, how tall the row is and
 * what a tap does. A tap closes that row and reports the row position and the button index back to
 * the slide side.
 */
package com.tencent.extroom.roomframework.common.widget.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.extroom.roomframework.common.widget.slideview.data.SlideMenu;
import com.tencent.extroom.roomframework.common.widget.slideview.interf.BaseSlideListAdapter;
import com.tencent.extroom.roomframework.common.widget.slideview.interf.ListAdapterProxy;

/**
 * A list whose rows slide open to a menu. It takes an adapter that is both a ListAdapterProxy
 * (the rows) and a BaseSlideListAdapter (row height, the menu of each row, what a menu tap does).
 */
public class SlideListView extends ListView {

    /**
     * Null until setAdapter runs; updateAdapter compares the proxy it wraps against the adapter
     * passed in.
     */
    private SlideAdapter slideAdapter;

    public SlideListView(Context context) {
        super(context);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ListAdapterProxy adapter) {
        slideAdapter = new SlideAdapter(adapter);
        super.setAdapter(slideAdapter);
    }

    /** The adapter's data changed: the rows are built again. */
    public void updateAdapter(ListAdapterProxy adapter) {
        // Only the very same proxy object counts as unchanged; any other adapter, or the first
        // call, gets a new wrapper set on the list.
        if (slideAdapter == null || slideAdapter.proxy != adapter) {
            setAdapter(adapter);
        } else {
            slideAdapter.notifyDataSetChanged();
        }
    }

    private static class SlideAdapter extends BaseAdapter {
        private final ListAdapterProxy proxy;
        private final BaseSlideListAdapter slide;

        SlideAdapter(ListAdapterProxy proxy) {
            this.proxy = proxy;
            // The proxy must also implement BaseSlideListAdapter, or this cast throws
            // ClassCastException.
            this.slide = (BaseSlideListAdapter) proxy;
        }

        @Override
        public int getCount() {
            return proxy.getCount();
        }

        @Override
        public Object getItem(int position) {
            return proxy.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return proxy.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The recycled convertView is not passed on, so every call builds a new row and a new
            // menu.
            View row = proxy.getView(position, null, parent);
            if (!slide.isMenuEnabled(position)) {
                return row;
            }
            SlideMenu menu = new SlideMenu(parent.getContext());
            slide.setupMenu(menu, position);
            SlideMenuView menuView = new SlideMenuView(menu);
            // getCount2 supplies the row's height in pixels for the wrapper's layout params.
            final SlideMenuLayout layout = new SlideMenuLayout(row, menuView, slide.getCount2());
            menuView.setOnSwipeItemClickListener(new SlideMenuView.OnSwipeItemClickListener() {
                @Override
                public void onItemClick(SlideMenuView view, SlideMenu menu, int index) {
                    // The row shuts before the handler runs; position is the one captured when
                    // this row was built.
                    layout.closeMenu();
                    slide.bindMenu(position, menu, index);
                }
            });
            return layout;
        }
    }
}
