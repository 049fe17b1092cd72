/*
 * Declares a page indicator type that is only a ViewPager page-change listener.
 */
package com.tencent.hy.module.login;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
