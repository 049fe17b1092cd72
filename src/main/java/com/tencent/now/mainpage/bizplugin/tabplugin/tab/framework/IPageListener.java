/*
 * A marker type: a ViewPager page-change listener that adds no methods.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework;

import android.support.v4.view.ViewPager;

public interface IPageListener extends ViewPager.OnPageChangeListener
{

}
