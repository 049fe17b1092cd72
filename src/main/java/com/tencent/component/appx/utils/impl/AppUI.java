/*
 * Answers screen questions from the context's resources, the window manager and system properties.
 * Unit conversions and density read the current display metrics on each call, while the status bar
 * height is cached after its first lookup. There are two ways to detect a navigation bar.
 * hasSoftNavBar, used by getNavigationBarHeight, reads platform configuration. hasNavigationBar
 * compares the real display size with the usable size for a given activity.
 */
package com.tencent.component.appx.utils.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.tencent.component.appx.utils.IAppUI;

import java.lang.reflect.Method;

public class AppUI implements IAppUI {
    /**
     * -1 means the height has not been looked up yet.
     */
    private int statusBarHeight = -1;
    Context context;

    public AppUI(Context context) {
        this.context = context;
    }

    @Override
    public int dp2px(float dpValue) {
        float scale = this.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // density 2.75 and 10 dp give 27.5 + 0.5, which truncates to 28.
        return (int) ((double) scale * dpValue + 0.5D);
    }

    @Override
    public int px2dp(float pxValue) {
        float scale = this.context.getResources().getDisplayMetrics().density;
        // For example, 100 px at density 2.75 gives 36.36 + 0.5, which truncates to 36.
        return (int) ((double) pxValue / scale + 0.5D);
    }

    @Override
    public boolean isPortrait() {
        // 1 is Configuration.ORIENTATION_PORTRAIT, so landscape and undefined orientations both
        // give false.
        return this.context.getResources().getConfiguration().orientation == 1;
    }

    @Override
    public float getDensity() {
        return this.context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getDensityDpi() {
        return this.context.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // From API 17, real metrics cover the whole display including the system bars. The older
        // call excludes those areas.
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        } else {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    @Override
    public int getStatusBarHeight() {
        if (this.statusBarHeight != -1) {
            return this.statusBarHeight;
        }

        int height = -1;
        Resources resources = this.context.getResources();
        // Looks up the platform's own dimension by name. The id is 0 when the resource does not
        // exist.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            height = resources.getDimensionPixelSize(resourceId);
        if (height <= 0) {
            // The fallback is 25 dp, which is 50 px at density 2.
            height = dp2px(25.0F);
        }
        // Cached for the lifetime of this instance, so later calls skip the resource lookup.
        this.statusBarHeight = height;
        return height;
    }

    @Override
    public int getNavigationBarHeight() {
        int height = 0;
        // The height is zero when there is no soft bar or the dimension is missing.
        if (hasSoftNavBar(context)) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                height = resources.getDimensionPixelSize(id);
            }
        }
        return height;
    }

    private boolean hasSoftNavBar(Context context) {
        //判断有无虚拟按键
        boolean hasNavBar = true;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // The platform config decides first. The property read next can override it, and any value
        // other than "1" or "0", including null, keeps the config answer.
        if (id != 0) {
            hasNavBar = resources.getBoolean(id);
            //qemu.hw.mainkeys 为 '1' 时视为无虚拟按键，为 '0' 时视为有虚拟按键
            String ranBel = getQemuMainKeys();
            if ("1".equals(ranBel)) {
                hasNavBar = false;
            } else if ("0".equals(ranBel)) {
                hasNavBar = true;
            }
        } else {
            // Without the config resource, a device that lacks a hardware menu key is taken to
            // have a soft bar.
            hasNavBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return hasNavBar;
    }

    private String getQemuMainKeys() {
        String ranBel = null;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // Reads the hidden SystemProperties.get method by reflection. Below API 19, or on
                // any failure, the result stays null.
                Class<?> demo = Class.forName("android.os.SystemProperties");
                Method method = demo.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                ranBel = (String) method.invoke(null, "qemu.hw.mainkeys");

            } catch (Throwable e) {

            }
        }
        return ranBel;
    }

    @Override
    public boolean hasNavigationBar(Activity activity, boolean isHV) {
        // On API 17 and later, compares the full display height with the height apps can use.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            defaultDisplay.getSize(size);
            defaultDisplay.getRealSize(realSize);
            if (isHV) {
                int statusBarHeight = getStatusBarHeight();
                // With isHV set, the status bar height is added to the usable height before
                // comparing. For example, real 2340, usable 2220 and status bar 80 give 2300,
                // which differs from 2340, so the result is true.
                return realSize.y != (size.y + statusBarHeight);
            } else {
                return realSize.y != size.y;
            }

        } else {
            // On older releases, a soft bar is assumed only when the hardware has neither a menu
            // key nor a back key.
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (!hasMenuKey && !hasBackKey) {
                return true;
            } else {
                return false;
            }
        }
    }
}
