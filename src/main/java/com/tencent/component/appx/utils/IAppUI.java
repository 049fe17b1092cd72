/*
 * Contract for screen helpers: dp/pixel conversion, orientation, density, display metrics, and the
 * heights and presence of the system bars.
 */
package com.tencent.component.appx.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public interface IAppUI {
    int dp2px(float dpValue);

    int px2dp(float pxValue);

    boolean isPortrait();

    float getDensity();

    int getDensityDpi();

    DisplayMetrics getDisplayMetrics();

    int getStatusBarHeight();

    int getNavigationBarHeight();

    public boolean hasNavigationBar(Activity context, boolean isLandscape);
}
