/*
 * Base adapter view that sends item clicks to its own listener type, which receives this class
 * rather than the platform one, and falls back to the platform's click handling when no listener
 * is set. It also offers an item id lookup that checks bounds.
 */
package com.tencent.now.app.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

/**
 * The base of the sideways lists (AbsHListView): an adapter view whose item click listener gets
 * this view, and which keeps the position chosen last (currentSelection).
 */
public abstract class AdapterView<T extends Adapter> extends android.widget.AdapterView<T> {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    protected int currentSelection = INVALID_POSITION;

    private OnItemClickListener itemClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // With a listener set, the click is always reported as handled and the platform handler is
        // skipped.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    public long getItemIdAt(int position) {
        T adapter = getAdapter();
        // Without an adapter, or for an out-of-range position, the result is INVALID_ROW_ID: with
        // 5 items, both 5 and -1 return it.
        return (adapter == null || position < 0 || position >= adapter.getCount()) ? INVALID_ROW_ID
                : adapter.getItemId(position);
    }
}
