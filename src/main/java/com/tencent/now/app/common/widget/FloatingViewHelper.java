/*
 * Holds position, drag and window-layout state for a view floated in its own window, and removes
 * that view from the window manager on close.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;

public class FloatingViewHelper {
    
    /**
     * The start position is 100 px in from the right screen edge and halfway down, read from the
     * app context when the helper is created.
     */
    private float mInitialX = DeviceManager.getScreenWidth(AppRuntime.getContext()) - 100;
    private float mInitialY = DeviceManager.getScreenHeight(AppRuntime.getContext()) / 2;
    
    private float mStartX = 0;
    private float mStartY = 0;
    private float mTouchOffset = 0;
    private WindowManager mWindowManager = null;
    private View mRootView = null;
    
    private boolean mDragEnable = true;

    public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public int       displayFlags  = 0;
    private View     floatingView  = null;

    public void close(Context context) {
        // Removal is skipped unless the view exists and is shown, so a second close does not call
        // removeView again.
        if (floatingView != null && floatingView.isShown()) {
             WindowManager wm = (WindowManager) context
                       .getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(floatingView);
        }
   }
}
