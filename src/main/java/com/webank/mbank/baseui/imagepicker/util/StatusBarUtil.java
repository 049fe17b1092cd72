/*
 * Colours or clears the Android status bar for an activity. On Lollipop and later the window draws
 * the colour itself. On KitKat a StatusBarView as tall as the status bar becomes the decor view's
 * last child, reused by later calls, and the content is made to fit system windows. Colours pass
 * through blendAlpha, which darkens them toward black. setTranslucentStatus instead lays content
 * under the bar, adds or recolours a black shadow view and moves a toolbar down by the bar height.
 * Below KitKat the public methods leave the window unchanged.
 */
package com.webank.mbank.baseui.imagepicker.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 设置沉浸
 */
public class StatusBarUtil {

    /**
     * Mixes the colour with black by alpha/255 and returns it fully opaque. Alpha 112 scales each
     * channel by about 0.561, so 255 becomes 143, and alpha 0 leaves the colour unchanged. The
     * input's own alpha bits are ignored.
     */
    private static int blendAlpha(int color, int alpha) {
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | (red << 16) | (green << 8) | blue;
    }

    /**
     * 获取系统状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // Reads the platform's status_bar_height dimension, in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 让内容视图适配系统窗口
     */
    private static void fitContentToWindow(Activity activity) {
        // Works on the first child of the content frame, the activity's own layout root, so its
        // padding keeps it below the status bar.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        content.setFitsSystemWindows(true);
        content.setClipToPadding(true);
    }

    public static void setStatusBarAlpha(Activity activity, int color) {
        // Alpha 112 of 255 darkens the colour by about 44 percent.
        setStatusBarColor2(activity, color, 112);
    }

    public static void setStatusBarColor2(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(blendAlpha(color, alpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

            int count = decor.getChildCount();
            // Reuses the bar view from an earlier call, found as the decor's last child, so
            // repeated calls recolour it instead of stacking views.
            if ((count > 0) && (decor.getChildAt(count - 1) instanceof StatusBarView)) {
                decor.getChildAt(count - 1)
                        .setBackgroundColor(blendAlpha(color, alpha));
            } else {
                StatusBarView statusBarView = createStatusBarView(activity, color, alpha);
                decor.addView(statusBarView);
            }
            fitContentToWindow(activity);
        }
    }

    public static void setTranslucentStatus(Activity activity, int shadowAlpha, View toolbar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            updateShadowView(activity, shadowAlpha);

            if (toolbar != null) {

                // The toolbar's layout params must be MarginLayoutParams; its top margin becomes
                // the status bar height so it clears the bar drawn over the content.
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                mlp.setMargins(0, getStatusBarHeight(activity), 0, 0);
            }
        }
    }

    private static StatusBarView createStatusBarView(Activity activity, int color, int alpha) {
        // 绘制一个和状态栏一样高的染色矩形
        StatusBarView statusBarView = new StatusBarView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(blendAlpha(color, alpha));
        return statusBarView;

    }

    /**
     * 透明MD toolbar 矩形用来作染色
     */
    public static void setTransparentStatusBar(Activity activity, int color) {
        // Alpha 0 keeps the colour as given, opaque.
        setStatusBarColor2(activity, color, 0);
    }

    private static void updateShadowView(Activity activity, int shadowAlpha) {
        ViewGroup mContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        // Treats child 1 of the content frame as the shadow added by an earlier call; with only
        // one child, a new shadow is added after the layout root.
        if (mContainer.getChildCount() > 1) {
            mContainer.getChildAt(1).setBackgroundColor(Color.argb(shadowAlpha, 0, 0, 0));
        } else {
            mContainer.addView(createShadowView(activity, shadowAlpha));
        }
    }

    private static StatusBarView createShadowView(Activity activity, int shadowAlpha) {

        StatusBarView shadowView = new StatusBarView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        shadowView.setLayoutParams(params);
        shadowView.setBackgroundColor(Color.argb(shadowAlpha, 0, 0, 0));
        return shadowView;
    }


}
