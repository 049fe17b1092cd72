/*
 * Base for filter entries: holds a title and sort order and ties each entry to the page item class
 * that displays it, which the adapter uses to build and recycle pages.
 */
package com.tencent.now.edittools.filter.pager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * 封装Pager需要的数据及对应PageItem关联关系
 */
public abstract class FilterData {
    public final String title;
    public final int sortOrder;

    public FilterData(String title, int sortOrder) {
        this.title = title;
        this.sortOrder = sortOrder;
    }

    @NonNull
    public abstract Class<? extends FilterPageItem> getPageItemClass();

    @NonNull
    public abstract FilterPageItem createPageItem(@NonNull Context context, ViewGroup parent);
}
