package com.tencent.now.app.common.widget.listview;

import android.widget.AbsListView;

/**
 * Told which way a list is scrolled: the list and its first visible position.
 */
public interface IScrollDirection {
    void onScrollUp(AbsListView listView, int firstVisibleItem);

    void onScrollDown(AbsListView listView, int firstVisibleItem);
}
