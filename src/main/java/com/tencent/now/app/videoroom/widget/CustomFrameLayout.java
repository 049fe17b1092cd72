/*
 * A FrameLayout that lets callers veto drawing-cache requests through the canUseDrawCache flag. It
 * also forces fitsSystemWindows to true whatever the argument.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {
    
    /**
     * Changing it affects only later calls; caching that is already enabled is not turned off
     * here.
     */
    public boolean canUseDrawCache=true;

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        // Enabling passes through only while the flag is true; disabling always passes through.
        super.setDrawingCacheEnabled(canUseDrawCache && enabled);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(canUseDrawCache && enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(canUseDrawCache && enabled);
    }

    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        // The argument is ignored.
        super.setFitsSystemWindows(true);
    }

    /**
     * 忽略传入的值，始终只设置 View.SYSTEM_UI_FLAG_FULLSCREEN
     */
    @Override
    public void setSystemUiVisibility(int visibility) {
        super.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void setCanUseDrawCache(boolean canUseDrawCache) {
        this.canUseDrawCache = canUseDrawCache;
    }
}
