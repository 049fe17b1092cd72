/*
 * Detects a screen notch by asking three device-specific system hooks in turn. When one reports a
 * notch, it lays an Activity or View out under the status bar by changing window flags and system
 * UI visibility and by adding the status bar height as top padding. It also reads status and
 * navigation bar heights from framework dimen resources. It can adjust a plain Window or a
 * DialogFragment's dialog without any notch check. hasNotch repeats every probe on each call;
 * nothing is cached.
 */
package com.tencent.shortvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.shortvideo.SvManager;

import java.lang.reflect.Method;

/**
 * NotchUtil.
 * <p>刘海屏工具类</p>
 */
public class NotchUtil {
    private static final String TAG = "NotchUtil";

    /**
     * Tries oppoNotch, then vivoNotch, then huaweiNotch, and stops at the first true. The
     * reflective probes therefore run only when the earlier checks report no notch.
     */
    public static boolean hasNotch() {
        boolean isHas = oppoNotch();
        if (!isHas) {
            isHas = vivoNotch();
            if (!isHas) {
                isHas = huaweiNotch();
            }
        }

        return isHas;
    }

    public static boolean oppoNotch() {
        PackageManager pm = SvManager.getInstance().getApplicationContext().getPackageManager();
        // hasSystemFeature simply returns false on devices that do not declare this feature name,
        // so no exception handling is needed.
        boolean result = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");

        SvLogger.error(TAG, "oppoNotch result =  " + result);

        return result;
    }

    public static boolean vivoNotch() {
        boolean result = false;

        try {
            ClassLoader cl = SvManager.getInstance().getApplicationContext().getClassLoader();
            // This class and method exist only on some firmware. Elsewhere loadClass or getMethod
            // throws, and the catch below turns that into false.
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            //0x00000020 是否有缺口
            result = (boolean) get.invoke(ftFeature, 0x00000020);

            SvLogger.error(TAG, "vivoNotch result =  " + result);
        } catch (Exception e) {
            SvLogger.error(TAG, "vivoNotch isFeatureSupport ex, " + e);
        }

        return result;
    }


    public static boolean huaweiNotch() {
        boolean result = false;

        try {
            ClassLoader cl = SvManager.getInstance().getApplicationContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The cast unboxes the returned Boolean, so a null result throws NullPointerException.
            // Like a missing class, that is caught and yields false.
            result = (boolean) get.invoke(HwNotchSizeUtil);

            SvLogger.error(TAG, "huaweiNotch result =  " + result);
        } catch (Exception e) {
            SvLogger.error(TAG, "huaweiNotch hasNotchInScreen ex, " + e);
        }

        return result;
    }

    // 初始化刘海屏
    public static void adjustActivity(Activity act, View v, boolean lightStatusBar) {

        //刘海屏
        if (hasNotch() && act != null && act.getWindow() != null) {
            SvLogger.debug(TAG, "adjustActivity");
            // Reached only on a device with a notch whose activity has a window; otherwise neither
            // the window nor the view is changed.
            Window window = act.getWindow();
            if (Build.VERSION.SDK_INT >= 21) {
                //5.x以上可以直接设置全屏
                int visibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                // The content is laid out behind the status bar. lightStatusBar adds
                // LIGHT_STATUS_BAR, which draws dark status icons and only takes effect from API
                // 23.
                if (lightStatusBar) {
                    visibility = visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

                window.getDecorView().setSystemUiVisibility(visibility);
                // setStatusBarColor works only with TRANSLUCENT_STATUS cleared and
                // DRAWS_SYSTEM_BAR_BACKGROUNDS set, so the order here lets color 0 make the bar
                // fully transparent.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Clearing FLAG_FULLSCREEN keeps the status bar visible over the content.
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Changed the status bar color
                window.setStatusBarColor(0);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //4.x以上设置透明状态栏
                WindowManager.LayoutParams attributes = window.getAttributes();
                // API 19 and 20 have no status bar colour, so the translucent-status flag is set
                // through the window attributes instead.
                if (attributes != null) {
                    attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                }
                window.setAttributes(attributes);
            }
            if (v != null) {
                // Pushes the content down by the status bar height so it is not hidden under the
                // bar. Left, right and bottom padding are reset to 0.
                v.setPadding(0, getStatusBarHeight(act), 0, 0);
            }
        }
    }

    /**
     * 隐藏状态栏 全屏
     */
    public static void setFullScreenWithHideStatusBar(Activity activity) {
        //刘海屏
        if (hasNotch() && activity != null && activity.getWindow() != null) {
            // Unlike adjustActivity, this hides the status bar: SYSTEM_UI_FLAG_FULLSCREEN on API
            // 21+ and FLAG_FULLSCREEN on API 19 and 20. Nothing happens without a notch.
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= 21) {
                //5.x以上可以直接设置全屏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                // Changed the status bar color
                window.setStatusBarColor(0);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //4.x以上可以直接设置全屏
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    // 调整view，view顶部增加statusbar高度
    public static void adjustView(View v) {
        if (v != null && hasNotch()) {
            SvLogger.debug(TAG, "adjustView");
            // Uses the view's own context for the height. Without a notch the padding is left
            // untouched.
            v.setPadding(0, getStatusBarHeight(v.getContext()), 0, 0);
        }
    }

    public static void adjustViewWithLayoutParam(View v) {
        if (v != null && hasNotch()) {
            // Grows the view by the status bar height and moves its content down by the same
            // amount, keeping the other paddings. For example, a 150px bar with a 72px status bar
            // becomes 222px tall with 72px top padding. lp.height must be an exact pixel size for
            // this sum to mean anything.
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp == null) {
                SvLogger.error(TAG, "adjustViewWidthHeight getLayoutParams error");
                return;
            }
            int statusHeight = getStatusBarHeight(v.getContext());
            lp.height += statusHeight;
            v.setLayoutParams(lp);
            v.setPadding(v.getPaddingLeft(), statusHeight, v.getPaddingRight(), v.getPaddingBottom());
        }
    }

    // 获取statusbar高度
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen status_bar_height by name. getIdentifier returns 0 when it
        // is missing, and then 0 is returned, as it is for a null context or resources.
        int result = 0;
        if (context != null && context.getResources() != null) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    // 获取当前navigationbar高度，navigationbar不可见时返回0
    public static int getCurrentNavigationBarHeight(Activity act) {
        // Returns 0 when the activity is null or its navigation bar background is absent or
        // hidden; otherwise returns the framework navigation_bar_height.
        return act != null && NotchUtil.isNavigationBarShown(act) ? NotchUtil.getNavigationBarHeight(act) : 0;
    }

    // 可见navigationbar？
    public static boolean isNavigationBarShown(Activity act) {
        if (act != null) {
            // If the decor holds no navigationBarBackground view, findViewById returns null and
            // the bar counts as not shown.
            View decor = act.findViewById(android.R.id.navigationBarBackground);
            if (decor != null) {
                int visibility = decor.getVisibility();
                return visibility != View.GONE && visibility != View.INVISIBLE;
            }
        }
        return false;
    }

    // 获取navigationbar高度
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (context != null) {
            // Returns the configured height even when the bar is hidden;
            // getCurrentNavigationBarHeight adds the visibility check.
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static final void clearWindowFullScreen(final Activity act) {
        if (act != null) {
            Window window = act.getWindow();
            // Clears only FLAG_FULLSCREEN, the flag setFullScreenWithHideStatusBar sets on API 19
            // and 20. System UI visibility flags are not touched.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 是否是老机型
     */
    public static boolean packPortRequestFullWindow() {
        // Returns true for older devices: below API 21 when the model name contains the checked
        // text, otherwise below API 19. For example, on API 20 such a model gives true and any
        // other model gives false.
        if (Build.MODEL.contains("vivo")) {
            if(Build.VERSION.SDK_INT >= 21){
                return false;
            }
        }else {
            if (Build.VERSION.SDK_INT >= 19) {
                return false;
            }
        }
        return true;
    }
    /**
     * 初始化window显示范围，调用之后，window内部就会出现statusbar，空出statusbar高度，高度的内容一般透明，所以会显示window背后的内容
     *
     * @param window    目标window对象
     * @param v         window原有的root view对象
     * @param darkTheme window与自带的statusbar的图标深色与背景的冲突
     */
    public static void adjustWindow(Window window, View v, boolean darkTheme) {
        if (window != null) {
            // Applies the same layout as adjustActivity but skips the notch check and leaves
            // FLAG_FULLSCREEN as it is. darkTheme adds LIGHT_STATUS_BAR, which gives dark status
            // icons.
            if (Build.VERSION.SDK_INT >= 21) {
                //5.x以上可以直接设置全屏
                int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                //是否在dark theme状态
                if (darkTheme) {
                    visibility = visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

                window.getDecorView().setSystemUiVisibility(visibility);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Changed the status bar color
                window.setStatusBarColor(0);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //4.x以上设置透明状态栏
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                }
                window.setAttributes(attributes);
            }
            if (v != null) {
                // The padding height comes from the view's own context rather than the window's.
                v.setPadding(0, getStatusBarHeight(v.getContext()), 0, 0);
            }
        }
    }

    /**
     * adjustWindow for the window of a dialog fragment's dialog; nothing before it has a dialog.
     */
    public static void adjustDialog(android.app.DialogFragment fragment, View v, boolean darkTheme) {
        // fragment must not be null. While getDialog() returns null, nothing is changed.
        if (fragment.getDialog() != null) {
            adjustWindow(fragment.getDialog().getWindow(), v, darkTheme);
        }
    }
}
