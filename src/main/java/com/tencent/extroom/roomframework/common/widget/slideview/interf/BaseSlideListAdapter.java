/*
 * Declares per-position hooks: getCount2, setupMenu and bindMenu for a row's SlideMenu (bindMenu
 * also takes an index), and isMenuEnabled to gate the menu.
 */
package com.tencent.extroom.roomframework.common.widget.slideview.interf;

import com.tencent.extroom.roomframework.common.widget.slideview.data.SlideMenu;

public interface BaseSlideListAdapter {

    public int getCount2();

    public void setupMenu(SlideMenu menu, int position);

    public void bindMenu(int position, SlideMenu menu, int index);

    public boolean isMenuEnabled(int position);
}
