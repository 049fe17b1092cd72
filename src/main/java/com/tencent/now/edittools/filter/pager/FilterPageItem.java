/*
 * Holds one pager page's view and the data bound to it; the adapter binds it when shown and resets
 * it when pooled.
 */
package com.tencent.now.edittools.filter.pager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

/**
 * 与滤镜菜单Pager关联，处理每一个滤镜项菜单的View相关内容
 *
 * @param <T> 项相关数据内容类型，需要与Adapter的Data Model绑定
 */
public abstract class FilterPageItem<T extends FilterData> {
    public final View itemView;
    protected T data;
    protected int position;

    /**
     * createView runs from this constructor before subclass field initialisers, so overrides must
     * not use their own fields; a null view throws.
     */
    protected FilterPageItem(@NonNull Context context, ViewGroup parent) {
        itemView = createView(context, parent);
        if (itemView == null) {
            throw new NullPointerException("onCreateView can not return null");
        }
    }

    protected abstract View createView(@NonNull Context context, ViewGroup parent);

    public void bind(T data, int position) {
        this.data = data;
        this.position = position;
    }

    /**
     * A position of -1 marks an unbound item.
     */
    public void reset() {
        data = null;
        position = -1;
    }
}
