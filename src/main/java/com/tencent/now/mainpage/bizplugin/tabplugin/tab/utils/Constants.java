/*
 * Holds the tab bar heights in pixels, converted once from 49 dp and 44 dp.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils;

import com.tencent.component.appx.utils.AppUtils;

public class Constants {
    public static final int DEFAULT_TAB_HEIGHT = AppUtils.ui.dp2px(49.0F);
    public static final int COMPACT_TAB_HEIGHT = AppUtils.ui.dp2px(44.0F);
}
