/*
 * Base list adapter that turns a List<T> and one row layout into rows. getView takes a recycled or
 * newly inflated ViewHolder from ViewHolder.get, then hands it and the item to the subclass's
 * bindView. A null list shows zero rows. selectedPosition is stored for subclasses to read.
 */
package com.tencent.now.app.videoroom.rocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    public List<T> items;
    protected final int layoutResId;
    /**
     * -1 is the starting value; setSelectedPosition overwrites it without any check.
     */
    protected int selectedPosition = -1;

    public CommonAdapter(Context context, List<T> items, int layoutResId) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so getView is not asked for rows in that case.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = createViewHolder(position, convertView, parent);
        T obj = (T) getItem(position);
        bindView(viewHolder, obj, position);
        return viewHolder.getRootView();
    }

    private ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutResId, position);
    }

    public abstract void bindView(ViewHolder holder, T obj, int position);


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
