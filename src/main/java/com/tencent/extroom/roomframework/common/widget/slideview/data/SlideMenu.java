/*
 * Holds an ordered list of SlideMenuItem objects, together with a Context and an int index that
 * callers can set.
 */
package com.tencent.extroom.roomframework.common.widget.slideview.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SlideMenu {

    private Context context;
    // 菜单项列表
    private List<SlideMenuItem> items;
    private int currentIndex;

    public SlideMenu(Context context) {
        this.context = context;
        items = new ArrayList<SlideMenuItem>();
    }

    public Context getContext() {
        return context;
    }

    public void addItem(SlideMenuItem item) {
        items.add(item);
    }

    /**
     * Returns the backing list itself, so any change made through it changes this menu.
     */
    public List<SlideMenuItem> getItems() {
        return items;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
