/*
 * Wraps one inflated row and caches its child views by id. get inflates a new holder, stored as
 * the root view's tag, when convertView is null. Otherwise it returns the holder already tagged on
 * convertView, so position keeps the value from the row's first creation.
 */
package com.tencent.now.app.videoroom.rocket.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private Context context;
    private View rootView;
    private int position;
    private final SparseArray<View> views;

    private ViewHolder(Context context, ViewGroup parent, int layoutResId, int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<View>();
        rootView = LayoutInflater.from(this.context).inflate(layoutResId, parent, false);
        rootView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutResId,
                                 int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutResId, position);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // The first lookup of an id is stored in the SparseArray. A null result is stored too, but
        // it fails this check, so that id is searched again on the next call.
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
