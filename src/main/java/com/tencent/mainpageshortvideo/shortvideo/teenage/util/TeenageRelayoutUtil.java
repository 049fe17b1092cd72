/*
 * Sizes and places a video container so that a video of given dimensions fits the screen below a
 * fixed top bar. dynamicFitContainer starts from the screen height and removes the navigation bar
 * when the probes below report one. It then picks one of three layouts by comparing the full-width
 * video height with the usable bands, and writes size, gravity and top margin into the container's
 * FrameLayout params.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;

import java.lang.reflect.Method;

public class TeenageRelayoutUtil {

    private static final float sBaseHeight;

    /**
     * Zero, so middleHeight is parentHeight minus the top bar and topHeight equals parentHeight.
     */
    private static final float sBottomBarHeight;

    private static final float sTopBarHeight;

    /**
     * Least spare middle height at which the video is centred; below it the video sits right under
     * the top bar.
     */
    private static final float sMinMiddleGap;

    static {
        sBaseHeight = AppUtils.ui.dp2px(130f);
        sBottomBarHeight = AppUtils.ui.dp2px(0f);
        sTopBarHeight = AppUtils.ui.dp2px(44) + AppUtils.ui.getStatusBarHeight();
        sMinMiddleGap = AppUtils.ui.dp2px(50);
    }

    /**
     * Returns false on every path. It exits early for a null view, for a zero dimension (both are
     * divisors below) or for a view with no parent.
     */
    public static boolean dynamicFitContainer(View containerView, float videoWidth, float videoHeight) {
        if (containerView == null || videoWidth == 0 || videoHeight == 0) {
            return false;
        }
        LogUtil.i("Teenage|RelayoutUtil", "dynamicFitContainer videoWidth is: " + videoWidth +
                " videoHeight is: " + videoHeight);
        if (containerView.getParent() == null) {
            LogUtil.w("Teenage|RelayoutUtil", "containerView.getParent() == null");
            return false;
        }

        int parentHeight = DeviceManager.getScreenHeight(containerView.getContext());
        // 检测虚拟键盘是否开启
        boolean h_bar = hasNavigationBarConfig(containerView.getContext()) || hasNoMenuKey(containerView.getContext());
        // 是否有虚拟导航栏
        boolean h_bar_2 = h_bar && hasNavigationBar(containerView.getContext());
        // 兼容 MI 8
        if (h_bar && h_bar_2 && !Build.MODEL.contains("MI 8")) {
            // h_bar_2 already implies h_bar, so this runs when the display probe finds a bar and
            // the model name lacks "MI 8".
            parentHeight -= AppUtils.ui.getNavigationBarHeight();
        }
        LogUtil.i("Teenage|RelayoutUtil", "dynamicFitContainer parentHeight is: " + parentHeight);

        float middleHeight = parentHeight - sBottomBarHeight - sTopBarHeight;
        float topHeight = parentHeight - sBottomBarHeight;

        // The cast requires FrameLayout.LayoutParams; any other params type throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        float topMargin;
        // Reset because only the first case sets a margin; the other layouts start at the top edge
        // whatever an earlier call left.
        lp.topMargin = 0;
        int screenWidth = DeviceManager.getScreenWidth(containerView.getContext());
        float heightWhenFullWidth = screenWidth * videoHeight / videoWidth;
        LogUtil.i("Teenage|RelayoutUtil", "dynamicFitContainer heightWhenFullWidth is: " + heightWhenFullWidth);
        LogUtil.i("Teenage|RelayoutUtil", "dynamicFitContainer sMiddleHeight is: " + middleHeight);
        LogUtil.i("Teenage|RelayoutUtil", "dynamicFitContainer sTopHeight is: " + topHeight);
        // Example: screenWidth 1080, parentHeight 2000 and a 200 px top bar give middleHeight 1800
        // and topHeight 2000. A 720x1280 video is 1920 high at full width, so it takes the second
        // case, and widthWhenTop = 2000 / 1280 * 720 = 1125, so the view becomes 1125 x 2000.
        if (heightWhenFullWidth <= middleHeight) {
            // 全宽不超出中部时
            topMargin = middleHeight - heightWhenFullWidth;
            // 保证渲染区域居中，上下均留一部分黑边
            topMargin = (topMargin >= sMinMiddleGap) ? (topMargin / 2) + sTopBarHeight : sTopBarHeight;
            // Casts truncate. A 1920x1080 video on that screen is 607.5 high with 1192.5 spare, so
            // the margin 596.25 + 200 becomes 796 and the height becomes 607.
            lp.height = (int) heightWhenFullWidth;
            lp.width = screenWidth;
            lp.gravity = Gravity.TOP;
            lp.topMargin = (int) topMargin;
        } else if (heightWhenFullWidth > middleHeight && heightWhenFullWidth <= topHeight) {
            // 全宽时超出中部，但不超出底部栏以上区域
            float widthWhenTop = topHeight / videoHeight * videoWidth;
            if (widthWhenTop >= screenWidth) {
                // 若宽度能占满屏幕宽度，则使用高度打满topHeight方式
                lp.height = (int) topHeight;
                lp.width = (int) widthWhenTop;
            } else {
                // 使用铺满宽度的方式
                lp.height = (int) ((screenWidth / videoWidth) * videoHeight);
                lp.width = screenWidth;
            }
            lp.gravity = Gravity.TOP;
        } else {
            // 铺满父容器
            float widthWhenMaxHeight = parentHeight / videoHeight * videoWidth;
            // Reached when the full-width height exceeds topHeight. The video scales to
            // parentHeight if that is at least screen-wide, otherwise to the screen width.
            if (widthWhenMaxHeight >= screenWidth) {
                // 若宽度能占满屏幕宽度，则使用高度打满父容器方式
                lp.height = parentHeight;
                lp.width = (int) widthWhenMaxHeight;
            } else {
                // 使用铺满宽度的方式
                lp.height = (int) ((screenWidth / videoWidth) * videoHeight);
                lp.width = screenWidth;
            }
            lp.gravity = Gravity.TOP;
        }
        containerView.setLayoutParams(lp);
        containerView.requestLayout();
        return false;
    }

    // 是否有虚拟导航栏
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        // From API 17 the real display height is compared with the app's display height, which
        // needs context to be an Activity. Older versions assume a bar only when there is no menu
        // key and no back key.
        if (Build.VERSION.SDK_INT >= 17) {
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();

            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);
            hasNavigationBar = (realDisplaySize.y != displaySize.y);
        } else {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (hasMenuKey || hasBackKey) {
                return false;
            } else {
                hasNavigationBar = true;
            }
        }
        return hasNavigationBar;
    }

    //根据系统配置判断虚拟按键是否开启
    public static boolean hasNavigationBarConfig(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (resourceId > 0) {
            boolean hasNav2 = res.getBoolean(resourceId);

            hasNav = hasNav2;
        }

        try {
            // SystemProperties is reached by reflection. A qemu.hw.mainkeys value of "1" forces
            // false and "0" forces true; anything else, or any exception, keeps the resource
            // value.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // check override flag
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {

        }
        return hasNav;
    }

    //老版本的虚拟按键方式
    public static boolean hasNoMenuKey(Context context) {
        // True only when there is neither a permanent menu key nor a hardware back key.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }
}
