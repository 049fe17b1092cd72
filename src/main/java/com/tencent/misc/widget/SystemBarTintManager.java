/*
 * Adds a full-width view, as tall as the status bar, to the top of the activity's decor view. It
 * stays hidden until setStatusBarTintEnabled(true), and its alpha can be changed at any time.
 * SystemBarConfig reads the status bar height once, from the platform's dimension resource.
 */
package com.tencent.misc.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A tint view laid behind a translucent status bar, so the bar can show a colour or stay clear.
 */
public class SystemBarTintManager {

    private final SystemBarConfig config;

    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        config = new SystemBarConfig(activity);
        // Each manager adds one more tint view to the decor view, and nothing here removes it.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        // FrameLayout params with TOP gravity pin the view to the top edge, over the area the
        // status bar covers.
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarAlpha(float alpha) {
        statusBarTintView.setAlpha(alpha);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    /**
     * The system bars' sizes on this device.
     */
    public static class SystemBarConfig {

        private final int statusBarHeight;

        SystemBarConfig(Context context) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource is missing, which leaves a height of 0 and
            // so a tint view with no height.
            statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
