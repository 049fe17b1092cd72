/*
 * Mirrors the count, item, item-id and row-view methods of an Android list adapter, so another
 * class can supply them.
 */
package com.tencent.extroom.roomframework.common.widget.slideview.interf;

import android.view.View;
import android.view.ViewGroup;

public interface ListAdapterProxy {

    public int getCount();

    public Object getItem(int position);

    public long getItemId(int position);

    public abstract View getView(int position, View convertView, ViewGroup parent);
}
